// Stand-in for the app update plug-in: no update is offered, nothing is downloading.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IJalnorenUpdate;

public class JalnorenUpdateStandIn extends AppModule<IJalnorenUpdate> implements IJalnorenUpdate {

    public JalnorenUpdateStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.JalnorenUpdate;
    }

    @Override
    protected IJalnorenUpdate getModuleImpl() {
        return this;
    }

    @Override
    public boolean isUpdate() {
        StandInModules.log("JalnorenUpdate.isUpdate", "");
        return false;
    }

    @Override
    public boolean isForceUpdate() {
        StandInModules.log("JalnorenUpdate.isForceUpdate", "");
        return false;
    }

    @Override
    public int getUpdateDownloadStatus() {
        StandInModules.log("JalnorenUpdate.getUpdateDownloadStatus", "");
        return 0;
    }

    @Override
    public void handleAppUpdate() {
        StandInModules.log("JalnorenUpdate.handleAppUpdate", "");
    }
}
