// Stand-in for the parent center plug-in: traffic protection off; its pages are not served.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IParentCenter;

public class ParentCenterStandIn extends AppModule<IParentCenter> implements IParentCenter {

    public ParentCenterStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.ParentCenter;
    }

    @Override
    protected IParentCenter getModuleImpl() {
        return this;
    }

    @Override
    public boolean getTrafficProtectionState() {
        StandInModules.log("ParentCenter.getTrafficProtectionState", "");
        return false;
    }

    @Override
    public void openFeedback(String data) {
        StandInModules.log("ParentCenter.openFeedback", "data=" + data);
    }

    @Override
    public void showParentCenter() {
        StandInModules.log("ParentCenter.showParentCenter", "");
    }
}
