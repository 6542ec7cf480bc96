package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IRest;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Rest plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class RestPao {

    private static IRest getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.Rest);
        return module instanceof IRest ? (IRest) module : null;
    }

    public static void showRest() {
        IRest plugin = getPlugin();
        if (plugin != null) {
            plugin.showRest();
        }
    }
}
