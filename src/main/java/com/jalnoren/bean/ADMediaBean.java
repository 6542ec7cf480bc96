/*
 * Holds one ad entry as plain string fields, filled one by one through setters. Only appKey and
 * localImagePath have getters, so every other value is read back by serializing the fields under
 * their JSON names rather than through Java calls.
 */
package com.jalnoren.bean;

/**
 * One ad of a position as handed to the wall or the game: field names are the JSON keys the
 * NineLogo side reads.
 */
public class ADMediaBean {
    private String appName;
    private String appKey;
    private String localImagePath;
    private String appLink;
    /**
     * Kept as text like every other value here, so no range check or number parsing happens in
     * this class.
     */
    private String showNum;
    private String updateTime;
    private String adID;
    private String mediaAge;
    private String mediaType;
    private String adType;
    private String ident;
    private String tag;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    /**
     * Stored exactly as given; no check that the file exists is made here.
     */
    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
