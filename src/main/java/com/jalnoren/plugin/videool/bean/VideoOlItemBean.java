package com.jalnoren.plugin.videool.bean;

/**
 * One row of the video list.
 */
public class VideoOlItemBean {

    private String id;
    private String name;
    private String coverUrl;
    private boolean isHot;
    private boolean isNew;

    public VideoOlItemBean() {
    }

    public VideoOlItemBean(String id, String name, String coverUrl, boolean isHot, boolean isNew) {
        this.id = id;
        this.name = name;
        this.coverUrl = coverUrl;
        this.isHot = isHot;
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Absolute ("http...") or relative to the resource base URL; never null.
     */
    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNew() {
        return isNew;
    }
}
