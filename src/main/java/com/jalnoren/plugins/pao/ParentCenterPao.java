/*
 * Static forwarders to the parent center module. Each one looks the module up through getPlugin on
 * every call, so no reference is kept and a module registered later is picked up.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IParentCenter;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Parent center plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class ParentCenterPao {

    private static IParentCenter getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.ParentCenter);
        // A missing module and a module of another type both fail instanceof and give null, which
        // every caller checks.
        return module instanceof IParentCenter ? (IParentCenter) module : null;
    }

    public static boolean getTrafficProtectionState() {
        IParentCenter plugin = getPlugin();
        return plugin != null && plugin.getTrafficProtectionState();
    }

    public static void openFeedback(String data) {
        IParentCenter plugin = getPlugin();
        if (plugin != null) {
            plugin.openFeedback(data);
        }
    }

    public static void showParentCenter() {
        IParentCenter plugin = getPlugin();
        if (plugin != null) {
            plugin.showParentCenter();
        }
    }
}
