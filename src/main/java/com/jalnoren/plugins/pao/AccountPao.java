/*
 * Forwards account calls to the account module held by ModuleManager. Each public method looks the
 * module up again through getPlugin on every call and passes its arguments through unchanged, so a
 * module loaded or removed later is seen at once; when the lookup yields nothing usable the call
 * is dropped without any error.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAccount;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Account plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class AccountPao {

    private static IAccount getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.Account);
        // The instanceof check also turns a registered module of another type into null, so
        // callers never meet a cast failure.
        return module instanceof IAccount ? (IAccount) module : null;
    }

    public static void showLogin(String channel, int style, String gotoUrl, String locationName) {
        IAccount plugin = getPlugin();
        if (plugin != null) {
            plugin.showLogin(channel, style, gotoUrl, locationName);
        }
    }

    public static void showSetupPasswordDialog(int style) {
        IAccount plugin = getPlugin();
        if (plugin != null) {
            plugin.showSetupPasswordDialog(style);
        }
    }

    public static void showModifyPasswordDialog(int style) {
        IAccount plugin = getPlugin();
        if (plugin != null) {
            plugin.showModifyPasswordDialog(style);
        }
    }

    public static void showLogout() {
        IAccount plugin = getPlugin();
        if (plugin != null) {
            plugin.showLogout();
        }
    }

    public static void showGameLogin() {
        IAccount plugin = getPlugin();
        if (plugin != null) {
            plugin.showGameLogin();
        }
    }

    public static void sysInAppOrder(String data) {
        IAccount plugin = getPlugin();
        if (plugin != null) {
            plugin.sysInAppOrder(data);
        }
    }
}
