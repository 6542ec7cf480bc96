/*
 * Singleton that routes ad-type codes "4" and "19" to WelcomeAdSystem and MediaWallAdSystem.
 * Loading and id lookup go through only when the matching AdManagerPao switch is on, while clicks
 * and closes are forwarded unchecked. Other codes are ignored. It also builds ad keys from
 * platform, channel, language, position and the current scene.
 */
package com.jalnoren.plugin.googlead.sequence;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugin.googlead.ad.MediaWallAdSystem;
import com.jalnoren.plugin.googlead.ad.WelcomeAdSystem;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.BBLogUtil;
import com.google.gson.Gson;
import com.sinyee.jalnoren.utils.LanguageUtil;

/**
 * 谷歌广告平台系统,负责按广告类型分发,并生成广告key
 */
public class GoogleAdSystem {

    // 当前分包类型
    public String currentScene = "0";
    /**
     * Set once by init in the constructor, so a later language change is not reflected in built
     * keys.
     */
    private int platform;// 平台
    private int language;// 语言

    private void switchWelcomeAd() {
        if (AdManagerPao.isMediaWelcomeReOpen()) {
            WelcomeAdSystem.getInstance().loadLocalData();
        }
    }

    private void init() {
        platform = 2;
        language = getLanguageCode();
    }

    private String getMediaWallId() {
        return AdManagerPao.isMediaWallAdOpen() ? MediaWallAdSystem.getInstance().getAdId() : "";
    }

    public static synchronized GoogleAdSystem getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 私有化构造函数（单例模式）
     */
    private GoogleAdSystem() {
        init();
    }

    /**
     * 获取语言code
     *
     * @return 语言code
     */
    private int getLanguageCode() {
        // A language value of 1 is mapped to 100; every other value passes through unchanged.
        int languageCode = LanguageUtil.getLanguageInt();
        if (languageCode == 1) {
            languageCode = 100;
        }
        return languageCode;
    }

    /**
     * Only "4" and "19" trigger a local reload; any other code falls through and does nothing.
     */
    private void handleAdType(String adType) {
        switch (adType) {
            case "4":
                switchWelcomeAd();
                break;
            case "19":
                switchMediaWall();
                break;
        }
    }

    /**
     * 向后台请求数据之前,确认是否该广告位开着,否则不请求数据展示
     */
    public void dispatchAdType(String adType) {
        // "0" stands for all types, so both the welcome and the media-wall reloads are attempted.
        if (!TextUtils.equals("0", adType)) {
            handleAdType(adType);
        } else {
            handleAdType("4");
            handleAdType("19");
        }
    }

    private void switchMediaWall() {
        if (AdManagerPao.isMediaWallAdOpen()) {
            MediaWallAdSystem.getInstance().loadLocalData();
        }
    }

    private String getWelcomeId() {
        return AdManagerPao.isMediaWelcomeReOpen() ? WelcomeAdSystem.getInstance().getAdId() : "";
    }

    public void showAd(GoogleDataBean dataBean, String adType) {
        // Logs the whole bean as JSON before handing it to the matching system; unknown types are
        // only logged.
        BBLogUtil.e("BBGAdSystem = " + new Gson().toJson(dataBean));
        switch (adType) {
            case "4":
                if (AdManagerPao.isMediaWelcomeReOpen()) {
                    WelcomeAdSystem.getInstance().loadFromData(dataBean);
                }
                break;
            case "19":
                if (AdManagerPao.isMediaWallAdOpen()) {
                    MediaWallAdSystem.getInstance().loadFromData(dataBean);
                }
                break;
        }
    }

    public String buildAdKey(String adPosition) {
        // Example: platform 2, channel C, language 100, ad position "k", scene "0" gives
        // "2_C_100_k_0".
        return platform + "_" + App.get().channel + "_" + language + "_" + adPosition + "_" + currentScene;
    }

    /**
     * 获取唯一标识
     *
     * @param adType 类型
     * @return 广告标识
     */
    public String getAdIdByType(String adType) {
        // Returns "" when the type is unknown or its switch is off.
        String adId = "";
        switch (adType) {
            case "4":
                adId = getWelcomeId();
                break;
            case "19":
                adId = getMediaWallId();
                break;
        }
        return adId;
    }

    public synchronized void onAdClicked(String key, String id, String ext) {
        // The ad type is the second "_"-separated field; for example "a_19_b" goes to the media
        // wall. Keys with fewer than two fields are ignored.
        String[] split = key.split("_");
        if (split.length < 2) {
            return;
        }
        String adType = split[1];
        if (TextUtils.equals("19", adType)) {
            MediaWallAdSystem.getInstance().onAdClick(key, id, ext);
        } else if (TextUtils.equals("4", adType)) {
            WelcomeAdSystem.getInstance().onAdClick(key, id, ext);
        }
    }

    public void onAdClosed(String adType, String adId) {
        // Closes are forwarded without checking the AdManagerPao switches.
        switch (adType) {
            case "4":
                WelcomeAdSystem.getInstance().onAdClose(adId);
                break;
            case "19":
                MediaWallAdSystem.getInstance().onAdClose(adId);
                break;
        }
    }

    /**
     * The JVM creates the instance when this class first initializes, on the first getInstance
     * call.
     */
    private static class InstanceHolder {

        // 创建单例对象
        private final static GoogleAdSystem INSTANCE = new GoogleAdSystem();
    }
}
