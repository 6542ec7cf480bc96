// Stand-in for the SDK's analytics proxy: logs each event with tag "Analytics".
package com.sinyee.jalnoren.base.proxy;

import android.util.Log;

public class AnalysisManager {

    private static final String TAG = "Analytics";
    private static final Aiolos AIOLOS = new Aiolos();

    public static void recordEvent(String id, String p1, String p2) {
        Log.i(TAG, "recordEvent " + id + " " + p1 + " " + p2);
    }

    public static void recordEvent(String id, String p1) {
        Log.i(TAG, "recordEvent " + id + " " + p1);
    }

    public static Aiolos aiolos() {
        return AIOLOS;
    }

    /**
     * The aiolos channel of the analytics.
     */
    public static class Aiolos {
        public void recordEvent(String id, String p1, String p2) {
            Log.i(TAG, "aiolos recordEvent " + id + " " + p1 + " " + p2);
        }
    }
}
