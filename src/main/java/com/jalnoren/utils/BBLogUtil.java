/*
 * Thin wrappers over Log with two fixed tags, one general and one for ads, plus one wrapper that
 * takes the caller's tag.
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class BBLogUtil {

    private static final String TAG = "BBLog";
    private static final String AD_TAG = "BBLog_ad";

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as "null", because Log itself rejects a null message.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Ad sequence messages.
     */
    public static void ad(String msg) {
        Log.d(AD_TAG, String.valueOf(msg));
    }
}
