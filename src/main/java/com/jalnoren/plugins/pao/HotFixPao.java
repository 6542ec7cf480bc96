/*
 * Forwards hot-fix calls to the module found through ModuleManager on each call; without it no
 * patch request starts and getGamePatchPath answers an empty string instead of null.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IHotFix;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Hot-fix plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class HotFixPao {

    private static IHotFix getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.HotFix);
        // Modules that are not an IHotFix are treated as absent.
        return module instanceof IHotFix ? (IHotFix) module : null;
    }

    public static void startRequestServiceHotFixInfo() {
        IHotFix plugin = getPlugin();
        if (plugin != null) {
            plugin.startRequestServiceHotFixInfo();
        }
    }

    public static String getGamePatchPath() {
        IHotFix plugin = getPlugin();
        return plugin == null ? "" : plugin.getGamePatchPath();
    }
}
