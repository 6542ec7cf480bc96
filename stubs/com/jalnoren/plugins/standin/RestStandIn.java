// Stand-in for the rest plug-in: the rest animation is not served; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IRest;

public class RestStandIn extends AppModule<IRest> implements IRest {

    public RestStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.Rest;
    }

    @Override
    protected IRest getModuleImpl() {
        return this;
    }

    @Override
    public void showRest() {
        StandInModules.log("Rest.showRest", "");
    }
}
