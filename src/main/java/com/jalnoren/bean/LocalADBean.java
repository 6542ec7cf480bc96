package com.jalnoren.bean;

import java.util.List;

/**
 * Video paster ad data as the ad system serves it (position "16"); materials live under folderPath.
 */
public class LocalADBean {

    private String adType;
    private String adId;
    private String folderPath;
    private String showMark;
    private List<MaterialBean> mvMaterialList;

    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    /**
     * "1" shows the ad mark on the pause paster.
     */
    public String getShowMark() {
        return showMark;
    }

    public List<MaterialBean> getMvMaterialList() {
        return mvMaterialList;
    }
}
