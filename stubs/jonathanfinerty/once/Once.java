// Stand-in for the Once library: remembers in memory when each tag was last marked done.
package jonathanfinerty.once;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Once {

    private static final Map<String, Long> lastDone = new HashMap<>();

    /**
     * Whether tag was marked done within the last timeSpanInMillis milliseconds (a mark from a
     * later clock reading, as after a clock reset, does not count).
     */
    public static synchronized boolean beenDone(long timeSpanInMillis, String tag) {
        Long last = lastDone.get(tag);
        long elapsed = last == null ? -1 : SystemClock.elapsedRealtime() - last;
        return elapsed >= 0 && elapsed < timeSpanInMillis;
    }

    public static synchronized void markDone(String tag) {
        lastDone.put(tag, SystemClock.elapsedRealtime());
    }
}
