// Stand-in for the music box plug-in: its video player is not served; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IMusicBoxCustom;

public class MusicBoxCustomStandIn extends AppModule<IMusicBoxCustom> implements IMusicBoxCustom {

    public MusicBoxCustomStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.MusicBoxCustom;
    }

    @Override
    protected IMusicBoxCustom getModuleImpl() {
        return this;
    }

    @Override
    public void playVideo(String path) {
        StandInModules.log("MusicBoxCustom.playVideo", "path=" + path);
    }
}
