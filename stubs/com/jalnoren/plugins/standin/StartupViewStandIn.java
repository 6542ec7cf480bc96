// Stand-in for the startup view plug-in: it has no view of its own; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IStartupView;

public class StartupViewStandIn extends AppModule<IStartupView> implements IStartupView {

    public StartupViewStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.StartupView;
    }

    @Override
    protected IStartupView getModuleImpl() {
        return this;
    }

    @Override
    public void removeStartupView() {
        StandInModules.log("StartupView.removeStartupView", "");
    }
}
