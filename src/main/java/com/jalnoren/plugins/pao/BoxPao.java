/*
 * Forwards box calls to the box module found through ModuleManager, looking it up afresh on each
 * call; the void methods skip the call and isOpenLocalBox answers false when no module is there.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IBox;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Box plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class BoxPao {

    private static IBox getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.Box);
        // A module that is not an IBox counts as absent rather than failing a cast.
        return module instanceof IBox ? (IBox) module : null;
    }

    public static void updateBlackListWithLittleTrain(String data) {
        IBox plugin = getPlugin();
        if (plugin != null) {
            plugin.updateBlackListWithLittleTrain(data);
        }
    }

    public static boolean isOpenLocalBox() {
        IBox plugin = getPlugin();
        return plugin != null && plugin.isOpenLocalBox();
    }

    public static void openLocalBox() {
        IBox plugin = getPlugin();
        if (plugin != null) {
            plugin.openLocalBox();
        }
    }
}
