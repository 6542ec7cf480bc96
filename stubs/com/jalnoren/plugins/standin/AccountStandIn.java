// Stand-in for the account plug-in: its pages are not served; login shows nothing and leaves the sign-in stand-in logged out, logout signs out.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAccount;
import com.sinyee.jalnoren.account.base.AccountManager;

public class AccountStandIn extends AppModule<IAccount> implements IAccount {

    public AccountStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.Account;
    }

    @Override
    protected IAccount getModuleImpl() {
        return this;
    }

    @Override
    public void showLogin(String channel, int style, String gotoUrl, String locationName) {
        StandInModules.log("Account.showLogin", "channel=" + channel + " style=" + style + " gotoUrl=" + gotoUrl + " locationName=" + locationName);
    }

    @Override
    public void showSetupPasswordDialog(int style) {
        StandInModules.log("Account.showSetupPasswordDialog", "style=" + style);
    }

    @Override
    public void showModifyPasswordDialog(int style) {
        StandInModules.log("Account.showModifyPasswordDialog", "style=" + style);
    }

    @Override
    public void showLogout() {
        StandInModules.log("Account.showLogout", "");
        AccountManager.getBusiness().getLoginBusiness().logout(null, null);
    }

    @Override
    public void showGameLogin() {
        StandInModules.log("Account.showGameLogin", "");
    }

    @Override
    public void sysInAppOrder(String data) {
        StandInModules.log("Account.sysInAppOrder", "data=" + data);
    }
}
