package com.jalnoren.plugins.pao;

import android.text.TextUtils;

import com.jalnoren.plugin.googlead.ad.BaseAdLoader;
import com.jalnoren.plugin.googlead.ad.MediaWallAdSystem;
import com.jalnoren.plugin.googlead.ad.WelcomeAdSystem;
import com.jalnoren.plugin.googlead.sequence.AdSequenceManager;
import com.jalnoren.plugin.googlead.sequence.GoogleAdSystem;

/**
 * Access to the promotion ads: position "19" is the media wall, "4" the welcome ad.
 */
public class GoogleAdPao {

    private static BaseAdLoader getLoader(String position) {
        if ("19".equals(position)) {
            return MediaWallAdSystem.getInstance();
        }
        if ("4".equals(position)) {
            return WelcomeAdSystem.getInstance();
        }
        return null;
    }

    /**
     * Folder of an ad's image sequence.
     */
    public static String getSeqPath(String appKey) {
        return AdSequenceManager.getInstance().getSeqPath(appKey);
    }

    /**
     * Id of the sequence frame shown at localImagePath, "default" when it is none.
     */
    public static String getSeqId(String appKey, String localImagePath, String type) {
        return AdSequenceManager.getInstance().getImageId(appKey, localImagePath, AdSequenceManager.NORMAL_TYPE);
    }

    /**
     * Counts one show of the ad keyed "adType_position_ident" in the loader of that position.
     */
    public static void writeShowTime(String key, String updateTime, String showNum) {
        if (TextUtils.isEmpty(key) || key.split("_").length < 3) {
            return;
        }
        BaseAdLoader loader = getLoader(key.split("_")[1]);
        if (loader != null) {
            loader.recordShowCount(key, updateTime, showNum);
        }
    }

    /**
     * The position's ads as a JSON array of ADMediaBean, "" for an unknown position.
     */
    public static String getADData(String type) {
        BaseAdLoader loader = getLoader(type);
        return loader == null ? "" : loader.getAdDataJson();
    }

    /**
     * Moves the ad's sequence to its next frame and downloads that frame.
     */
    public static void preLoad(String type, String appKey) {
        BaseAdLoader loader = getLoader(type);
        if (loader != null) {
            loader.preloadSeqResource(appKey);
        }
    }

    /**
     * Reloads the saved ad data of a position ("0" = both).
     */
    public static void handleLocalData(String type) {
        if (!TextUtils.isEmpty(type)) {
            GoogleAdSystem.getInstance().dispatchAdType(type);
        }
    }
}
