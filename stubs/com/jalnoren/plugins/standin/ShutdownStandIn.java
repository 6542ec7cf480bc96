// Stand-in for the shutdown plug-in: no super app to return to; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IShutdown;

public class ShutdownStandIn extends AppModule<IShutdown> implements IShutdown {

    public ShutdownStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.Shutdown;
    }

    @Override
    protected IShutdown getModuleImpl() {
        return this;
    }

    @Override
    public void exitGameForSuperApp() {
        StandInModules.log("Shutdown.exitGameForSuperApp", "");
    }

    @Override
    public void setExitGameAnalysis(int type, String firstVar, String secondVar, String thirdVar) {
        StandInModules.log("Shutdown.setExitGameAnalysis", "type=" + type + " firstVar=" + firstVar + " secondVar=" + secondVar + " thirdVar=" + thirdVar);
    }
}
