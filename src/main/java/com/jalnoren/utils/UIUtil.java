package com.jalnoren.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.WindowManager;

import com.jalnoren.app.App;
import com.sinyee.jalnoren.utils.HandlerUtil;

import java.util.Locale;

/**
 * Resources, the main thread and the current window.
 */
public class UIUtil {

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    /**
     * A string resource of the app looked up by name; "" when there is none.
     */
    public static String getString(String resName) {
        App app = App.get();
        int id = app.getResources().getIdentifier(resName, "string", app.getPackageName());
        return id == 0 ? "" : app.getString(id);
    }

    /**
     * Posts the task to the main thread; it runs after the caller's current work, also when the
     * caller is on the main thread.
     */
    public static void postTaskSafely(Runnable task) {
        HandlerUtil.post(task);
    }

    /**
     * The language of the default locale, e.g. "zh" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet() {
        int size = App.get().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Marks the current activity's window secure, so it cannot be recorded or captured.
     */
    public static void setPreventRecordingScreen() {
        runOnMain(() -> {
            Activity activity = App.get().getCurAct();
            if (activity != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    public static void clearPreventRecordingScreen() {
        runOnMain(() -> {
            Activity activity = App.get().getCurAct();
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    /** Runs the task now on the main thread, else posts it there. */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HandlerUtil.post(task);
        }
    }
}
