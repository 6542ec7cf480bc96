package com.jalnoren.plugins.interfaces;

/**
 * The character rest plug-in: the rest page and the game's config image.
 */
public interface ICharacterRest {
    void showRest(int type, int time, boolean forceRest, String clientInfo, String accessToken, String appId, long nightEndCountdown);

    void requestConfigImage(String appId, String clientInfo, String accessToken, String babyId, String pathImg, String vipRemainDay, String buttonCallBackMethod);
}
