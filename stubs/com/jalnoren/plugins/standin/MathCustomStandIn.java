// Stand-in for the math plug-in: its video player is not served; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IMathCustom;

public class MathCustomStandIn extends AppModule<IMathCustom> implements IMathCustom {

    public MathCustomStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.MathCustom;
    }

    @Override
    protected IMathCustom getModuleImpl() {
        return this;
    }

    @Override
    public void playVideo(String path) {
        StandInModules.log("MathCustom.playVideo", "path=" + path);
    }
}
