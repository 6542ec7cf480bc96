/*
 * Checks a runtime permission against the app context, and opens the app's settings page so the
 * user can grant it.
 */
package com.jalnoren.utils.permissionsutils;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.IntentActionUtil;

/**
 * Runtime permissions.
 */
public class PermissionUtil {

    public static boolean hasPermission(String permission) {
        // A null or empty name counts as not granted rather than being passed to the check.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the app's system settings page, where its permissions are granted.
     */
    public static void jumpToPermissionPage() {
        try {
            App.get().startActivity(IntentActionUtil.getAppSettingIntent());
        } catch (ActivityNotFoundException e) {
            // If no activity handles the settings intent, the failure is logged and nothing opens.
            BBLogUtil.e("jumpToPermissionPage: " + e.getMessage());
        }
    }
}
