/*
 * Asks at run time, in one request under REQUEST_CODE, for the manifest's requested permissions
 * that the system classes as dangerous and that are not yet granted. The manifest list is filtered
 * through isDangerous and the activity's self check, and no request is made when nothing is
 * missing.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请清单中声明且尚未授予的危险权限
 */
public class RequestPermissionManager {

    public static final int REQUEST_CODE = 7007;

    private RequestPermissionManager() {
    }

    public static void requestPermissions(Activity activity) {
        // Before API 23 permissions are granted at install, and Activity has neither
        // checkSelfPermission nor requestPermissions.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Only the base protection level is compared, so flag bits above PROTECTION_MASK_BASE
            // do not hide a dangerous permission.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown to the system: nothing to ask for.
            return false;
        }
    }
}
