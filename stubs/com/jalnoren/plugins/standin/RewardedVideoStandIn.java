// Stand-in for the rewarded video plug-in: no video is ever ready; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IRewardedVideo;

public class RewardedVideoStandIn extends AppModule<IRewardedVideo> implements IRewardedVideo {

    public RewardedVideoStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.RewardedVideo;
    }

    @Override
    protected IRewardedVideo getModuleImpl() {
        return this;
    }

    @Override
    public void playRewardedVideo() {
        StandInModules.log("RewardedVideo.playRewardedVideo", "");
    }

    @Override
    public boolean isPlayRewardedVideo() {
        StandInModules.log("RewardedVideo.isPlayRewardedVideo", "");
        return false;
    }
}
