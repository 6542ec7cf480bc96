package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugins.interfaces.IVerify;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Parent gate access. Without the module the gate is not shown and nothing is reported.
 */
public class VerifyPao {

    private static IVerify getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.Verify);
        return module instanceof IVerify ? (IVerify) module : null;
    }

    /**
     * The result reaches the modules' onActivityResult under {@code code}.
     */
    public static void showVerify(int kind, int code, String place) {
        showVerify(kind, code, place, null);
    }

    public static void showVerify(int kind, int code, String place, VerifyListener listener) {
        IVerify plugin = getPlugin();
        if (plugin != null) {
            plugin.showVerify(kind, code, place, listener);
        }
    }
}
