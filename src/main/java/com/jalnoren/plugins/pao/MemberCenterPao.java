package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IMemberCenter;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Member center plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class MemberCenterPao {

    private static IMemberCenter getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.MemberCenter);
        return module instanceof IMemberCenter ? (IMemberCenter) module : null;
    }

    public static void toMemberCenter(Activity activity, String callbackName, String source) {
        IMemberCenter plugin = getPlugin();
        if (plugin != null) {
            plugin.toMemberCenter(activity, callbackName, source);
        }
    }
}
