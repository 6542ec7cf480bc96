/*
 * Static forwarders to the shutdown module, looked up through getPlugin on each call, so each call
 * sees whatever module is registered at that time.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IShutdown;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Shutdown plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class ShutdownPao {

    private static IShutdown getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.Shutdown);
        // A null lookup result and a module of another type both fail instanceof and give null.
        return module instanceof IShutdown ? (IShutdown) module : null;
    }

    public static void exitGameForSuperApp() {
        IShutdown plugin = getPlugin();
        if (plugin != null) {
            plugin.exitGameForSuperApp();
        }
    }

    public static void setExitGameAnalysis(int type, String firstVar, String secondVar, String thirdVar) {
        IShutdown plugin = getPlugin();
        if (plugin != null) {
            plugin.setExitGameAnalysis(type, firstVar, secondVar, thirdVar);
        }
    }
}
