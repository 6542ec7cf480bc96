/*
 * Holds one server ad as strings that callers read through getters and never set. Only
 * localImagePath, folderPath, relativePath and fileName have setters, so the loader writes just
 * those four after parsing. Nothing here checks or converts the time, count or flag strings;
 * callers do that.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * One ad from the server, plus the local paths the loader fills in. Times are strings as the
 * server sends them (epoch seconds, milliseconds or a date).
 */
public class GoogleAdDetailBean {
    private String id;
    private String ident;
    private String appKey;
    private String adType;
    private String isPush;
    private String startTime;
    private String endTime;
    private String updateTime;
    private String showNum;
    private String tag;
    private String image;
    private String appImage;
    /**
     * Stays null when the data has no list, so callers must check before iterating.
     */
    private List<GoogleAdImageBean> imageList;
    private String localImagePath;
    private String folderPath;
    private String relativePath;
    private String fileName;

    public String getId() {
        return id;
    }

    public String getIdent() {
        return ident;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdType() {
        return adType;
    }

    public String getIsPush() {
        return isPush;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getTag() {
        return tag;
    }

    public String getImage() {
        return image;
    }

    public String getAppImage() {
        return appImage;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the list reach this
     * bean.
     */
    public List<GoogleAdImageBean> getImageList() {
        return imageList;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    /**
     * Set after parsing; it stays null until the loader stores a path here.
     */
    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
