package com.jalnoren.bean;

import java.util.List;

/**
 * Ad data of one position as the server sends it.
 */
public class GoogleDataBean {
    private List<GoogleAdDetailBean> media;
    private List<GoogleAdDetailBean> recommend;

    public List<GoogleAdDetailBean> getMedia() {
        return media;
    }

    public List<GoogleAdDetailBean> getRecommend() {
        return recommend;
    }
}
