// Stand-in for the sound download plug-in: nothing to download, so no loading view; sounds live in <files>/sound.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;
import com.jalnoren.utils.PathUtil;

public class GoogleDownloadSoundStandIn extends AppModule<IGoogleDownloadSound> implements IGoogleDownloadSound {

    public GoogleDownloadSoundStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.GoogleDownloadSound;
    }

    @Override
    protected IGoogleDownloadSound getModuleImpl() {
        return this;
    }

    @Override
    public boolean isShowLoadingView() {
        StandInModules.log("GoogleDownloadSound.isShowLoadingView", "");
        return false;
    }

    @Override
    public void showLoadingView() {
        StandInModules.log("GoogleDownloadSound.showLoadingView", "");
    }

    @Override
    public String gameGetSoundPath() {
        StandInModules.log("GoogleDownloadSound.gameGetSoundPath", "");
        return PathUtil.getSelfPath() + "/sound";
    }
}
