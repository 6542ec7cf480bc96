package com.jalnoren.plugins.interfaces;

/**
 * The rewarded video plug-in (international builds).
 */
public interface IRewardedVideo {
    void playRewardedVideo();

    boolean isPlayRewardedVideo();
}
