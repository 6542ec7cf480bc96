/*
 * Carries one default self-ad as string fields. image is the only field with a setter, so code
 * outside the class can rewrite only that value after the bean is filled.
 */
package com.jalnoren.bean;

/**
 * A default self-ad shipped in the configuration (DEFAULT_SELF_AD); image names a file under
 * assets res/img/xx/g/recommend/.
 */
public class DefaultDataBean {
    private String appKey;
    private String ident;
    private String image;
    private String appName;
    private String openUrl;
    private String updateTime;
    private String showNum;

    public String getAppKey() {
        return appKey;
    }

    public String getIdent() {
        return ident;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppName() {
        return appName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returned as the raw string, so any conversion to a number is up to callers.
     */
    public String getShowNum() {
        return showNum;
    }
}
