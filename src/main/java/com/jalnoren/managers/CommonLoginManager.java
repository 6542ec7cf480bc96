/*
 * Static entry points that pass login and parent-password dialog requests, with their arguments
 * unchanged, to AccountPao, keeping no state and checking nothing first.
 */
package com.jalnoren.managers;

import com.jalnoren.plugins.pao.AccountPao;

/**
 * Login and parent-password pages, shown by the account plug-in.
 */
public class CommonLoginManager {

    /**
     * 显示登录页
     */
    public static void showLogin(String channel, int style, String gotoUrl, String locationName) {
        AccountPao.showLogin(channel, style, gotoUrl, locationName);
    }

    /**
     * 父母密码设置弹窗
     */
    public static void showSetupPasswordDialog(int style) {
        AccountPao.showSetupPasswordDialog(style);
    }

    /**
     * 父母密码修改弹窗
     */
    public static void showModifyPasswordDialog(int style) {
        AccountPao.showModifyPasswordDialog(style);
    }
}
