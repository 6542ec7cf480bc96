/*
 * Shows short or long toasts with the application context; toastLong is another name for
 * showToastLong.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * Toasts over android.widget.Toast, shown on the main thread from any thread.
 */
public class ToastUtil {

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void toastLong(String msg) {
        showToastLong(msg);
    }

    private static void show(String msg, int duration) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // runOnMain shows the toast at once on the main thread and otherwise posts it there.
        UIUtil.runOnMain(() -> Toast.makeText(App.get(), msg, duration).show());
    }
}
