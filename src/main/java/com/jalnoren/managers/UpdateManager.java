package com.jalnoren.managers;

import com.jalnoren.plugins.pao.JalnorenUpdatePao;

/**
 * 升级：through the JalnorenUpdate plug-in. The plug-in posts
 * StartWindowsController.UPDATE_WINDOW_EVENT when its window is done.
 */
public class UpdateManager {

    public static boolean isUpdate() {
        return JalnorenUpdatePao.INSTANCE.isUpdate();
    }

    public static void launchJalnorenUpdate() {
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
    }
}
