package com.jalnoren.plugins.pao;

import com.jalnoren.config.ConfigManager;
import com.jalnoren.managers.AdManager;

/**
 * Static access to the ad manager and to the ad switches (config key AD_SWITCH, value "1" = on).
 */
public class AdManagerPao {

    private static boolean isSwitchOpen(String param) {
        return "1".equals(ConfigManager.getInstance().getConfig("AD_SWITCH", param, "0"));
    }

    /** Reads the ad configuration and starts loading every ad. */
    public static void init() {
        AdManager.get().init();
    }

    public static boolean isMediaWallAdOpen() {
        return isSwitchOpen("MEDIA_WALL_AD_OPEN");
    }

    public static boolean isMediaWelcomeReOpen() {
        return isSwitchOpen("MEDIA_WELCOME_RE_OPEN");
    }

    public static boolean isMediaWelcomeReOnlyOne() {
        return isSwitchOpen("MEDIA_WELCOME_RE_ONLY_ONE");
    }

    public static boolean isInspireOpen() {
        return isSwitchOpen("INSPIRE_OPEN");
    }

    /** The default self-ad list (JSON array) of a position, "" when none. */
    public static String getDefaultSelfAdData(String position) {
        return ConfigManager.getInstance().getConfig("DEFAULT_SELF_AD", position, "");
    }

    public static void removeAllBanner() {
        AdManager.get().removeAllBanner();
    }

    public static boolean checkBanner() {
        return AdManager.get().checkBanner();
    }

    public static void removeGameNativeAd() {
        AdManager.get().removeGameNativeAd();
    }

    public static boolean showGameNativeAd(int x, int y, int w, int h) {
        return AdManager.get().showGameNativeAd(x, y, w, h);
    }

    public static boolean isGameNativeAdLoad() {
        return AdManager.get().isGameNativeAdShowing();
    }

    /**
     * Plays a reward video. The traffic check belongs to the parent center's traffic
     * protection, which this app does not carry, so only the network check applies.
     */
    public static void showRewardVideo(boolean isOpenNetworkValidation, boolean isOpenTrafficValidation) {
        AdManager.get().showRewardVideo(isOpenNetworkValidation);
    }

    /** No ad module offers control of a playing video's sound, so there is nothing to stop. */
    public static void stopRewardVideoSound() {
    }

    public static boolean isRewardVideoReady() {
        return AdManager.get().isReady(AdManager.FORMAT_REWARD);
    }

    public static void preloadRewardVideo() {
        AdManager.get().preload(AdManager.FORMAT_REWARD);
    }
}
