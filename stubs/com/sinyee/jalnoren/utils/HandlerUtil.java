// Stand-in for the SDK's handler helper: posts tasks to the main looper.
package com.sinyee.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static Handler handler;

    private static synchronized Handler main() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        main().post(task);
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }
}
