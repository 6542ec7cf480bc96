// Stand-in for the SDK's log proxy: android.util.Log.
package com.sinyee.jalnoren.base.proxy;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
