package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IStartupView;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Startup view plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class StartupViewPao {

    private static IStartupView getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.StartupView);
        return module instanceof IStartupView ? (IStartupView) module : null;
    }

    public static void removeStartupView() {
        IStartupView plugin = getPlugin();
        if (plugin != null) {
            plugin.removeStartupView();
        }
    }
}
