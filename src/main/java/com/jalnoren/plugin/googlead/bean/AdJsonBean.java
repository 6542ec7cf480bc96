package com.jalnoren.plugin.googlead.bean;

import com.jalnoren.bean.GoogleAdDetailBean;

import java.util.List;

/**
 * The ad data file of a position: every ad of the last server answer.
 */
public class AdJsonBean {
    private List<GoogleAdDetailBean> common;

    public List<GoogleAdDetailBean> getCommon() {
        return common;
    }

    public void setCommon(List<GoogleAdDetailBean> common) {
        this.common = common;
    }
}
