/*
 * Describes one paster material as string fields that are read through getters. image and audio
 * are the only fields with setters, so they can be replaced after parsing while the other values
 * stay as served. isSelfProduct is the only flag turned into a boolean; every other flag is handed
 * back as its raw string.
 */
package com.jalnoren.bean;

/**
 * One paster material: position "1" pre, "2" pause, "3" background; image and audio are the local
 * files found for it.
 */
public class MaterialBean {

    private String fileName;
    private String position;
    private String image;
    private String audio;
    private String openType;
    private String appKey;
    private String appName;
    private String openUrl;
    private String adId;
    private String isParentVerify;
    /**
     * Like the other is* flags except isSelfProduct, this is returned raw, so callers compare the
     * text themselves.
     */
    private String isDirectDownload;
    private String isSystemBrowser;
    private String isSelfProduct;
    private String miniProgramPath;
    private String webIsLandscape;
    private String webIsShareEntrance;

    public String getFileName() {
        return fileName;
    }

    public String getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    /**
     * After this call getImage returns the new value in place of the one in the data.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getOpenType() {
        return openType;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getAdId() {
        return adId;
    }

    public String getIsParentVerify() {
        return isParentVerify;
    }

    public String getIsDirectDownload() {
        return isDirectDownload;
    }

    public String getIsSystemBrowser() {
        return isSystemBrowser;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getWebIsLandscape() {
        return webIsLandscape;
    }

    public String getWebIsShareEntrance() {
        return webIsShareEntrance;
    }

    /**
     * True only for exactly "1"; null, "0", " 1" or "true" all give false.
     */
    public boolean isSelfProduct() {
        return "1".equals(isSelfProduct);
    }
}
