package com.jalnoren.plugins.interfaces;

/**
 * The account plug-in: login, logout and password pages, in-app orders.
 */
public interface IAccount {
    void showLogin(String channel, int style, String gotoUrl, String locationName);

    void showSetupPasswordDialog(int style);

    void showModifyPasswordDialog(int style);

    void showLogout();

    void showGameLogin();

    void sysInAppOrder(String data);
}
