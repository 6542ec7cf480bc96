package com.jalnoren.bean;

/**
 * Version info of an ad data file.
 */
public class JsonInfoBean {
    private String updatetime;

    public String getUpdatetime() {
        return updatetime;
    }
}
