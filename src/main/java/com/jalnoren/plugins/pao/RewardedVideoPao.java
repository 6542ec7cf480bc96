/*
 * Static forwarders to the rewarded video module, which getPlugin looks up again on each call;
 * nothing is cached between calls.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IRewardedVideo;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Rewarded video plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class RewardedVideoPao {

    private static IRewardedVideo getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.RewardedVideo);
        // instanceof is false for null, so a missing module and a module of the wrong type both
        // give null.
        return module instanceof IRewardedVideo ? (IRewardedVideo) module : null;
    }

    public static void playRewardedVideo() {
        IRewardedVideo plugin = getPlugin();
        if (plugin != null) {
            plugin.playRewardedVideo();
        }
    }

    public static boolean isPlayRewardedVideo() {
        IRewardedVideo plugin = getPlugin();
        return plugin != null && plugin.isPlayRewardedVideo();
    }
}
