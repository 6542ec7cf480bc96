/*
 * Static helpers for packages and intents; every one uses the App instance for the PackageManager,
 * the metadata or the current activity. openBrowser and launchApp build an intent and hand it to
 * start, which picks the current activity as the context and logs, rather than throws, when
 * nothing can handle the intent.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;

/**
 * Installed and downloaded apps, opening links and apps, and the app's market settings.
 */
public class ApkUtil {

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is not on the device,
            // and that exception is the only not-installed signal used here.
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the app's apk has been downloaded: files/apk/<appKey>.apk exists.
     */
    public static boolean isDownloaded(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        // isFile is used, so a folder with the apk's name gives false.
        return new File(PathUtil.getSelfPath() + "/apk/" + appKey + ".apk").isFile();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent; flags are added to the intent (0 for none).
     */
    public static void openBrowser(String url, int flags) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (flags != 0) {
            intent.addFlags(flags);
        }
        start(intent, false);
    }

    /**
     * Starts the app's launcher activity; does nothing when the app has none.
     */
    public static void launchApp(String packageName, boolean newTask) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // This is null when the package is missing or has no launcher entry.
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            BBLogUtil.e("launchApp: no launch intent for " + packageName);
            return;
        }
        start(intent, newTask);
    }

    public static boolean isInternationalApp() {
        return App.get().METADATA.getBoolean("INTERNATIONAL", false);
    }

    public static boolean isDomesticChannelInternationalApp() {
        return App.get().METADATA.getBoolean("DOMESTIC_CHANNEL_INTERNATIONAL", false);
    }

    private static void start(Intent intent, boolean newTask) {
        Activity activity = App.get().getCurAct();
        Context context = activity != null ? activity : App.get();
        // An intent started from the application context needs FLAG_ACTIVITY_NEW_TASK. The flag is
        // therefore added whenever no activity is current, even for openBrowser, which asks for no
        // new task.
        if (newTask || activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // When no app handles the intent, the ActivityNotFoundException is logged with the
            // intent and the call returns quietly.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BBLogUtil.e("no activity for " + intent);
        }
    }
}
