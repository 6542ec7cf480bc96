/*
 * Forwards sound download calls to the module found through ModuleManager, looked up again on each
 * call. With no fitting module isShowLoadingView answers false, showLoadingView does nothing and
 * gameGetSoundPath answers an empty string, so callers must treat "" as no sound folder.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Sound download plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class GoogleDownloadSoundPao {

    private static IGoogleDownloadSound getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.GoogleDownloadSound);
        return module instanceof IGoogleDownloadSound ? (IGoogleDownloadSound) module : null;
    }

    public static boolean isShowLoadingView() {
        IGoogleDownloadSound plugin = getPlugin();
        return plugin != null && plugin.isShowLoadingView();
    }

    public static void showLoadingView() {
        IGoogleDownloadSound plugin = getPlugin();
        if (plugin != null) {
            plugin.showLoadingView();
        }
    }

    public static String gameGetSoundPath() {
        IGoogleDownloadSound plugin = getPlugin();
        // Only a missing module gives ""; a loaded module's own answer is passed through as is.
        return plugin == null ? "" : plugin.gameGetSoundPath();
    }
}
