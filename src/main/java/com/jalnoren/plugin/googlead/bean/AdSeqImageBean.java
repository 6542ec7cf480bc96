package com.jalnoren.plugin.googlead.bean;

import com.jalnoren.bean.GoogleAdImageBean;

import java.util.List;

/**
 * The frames of an ad's image sequence, with the single fallback image and the data's update time.
 */
public class AdSeqImageBean {
    private String image;
    private String updateTime;
    private List<GoogleAdImageBean> imageList;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<GoogleAdImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<GoogleAdImageBean> imageList) {
        this.imageList = imageList;
    }
}
