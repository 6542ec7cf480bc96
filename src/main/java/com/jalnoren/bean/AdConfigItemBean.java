package com.jalnoren.bean;

/**
 * One ad unit from the AD_CONFIG entries: its format ("2" interstitial, "4" reward, "5" native),
 * the ad network's app id and unit id, and the name of the module that serves it.
 */
public class AdConfigItemBean {
    private String adFormat;
    private String adAppId;
    private String adUnitId;
    private String moduleName;

    public AdConfigItemBean() {
    }

    public AdConfigItemBean(String adFormat, String adAppId, String adUnitId, String moduleName) {
        this.adFormat = adFormat;
        this.adAppId = adAppId;
        this.adUnitId = adUnitId;
        this.moduleName = moduleName;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getModuleName() {
        return moduleName;
    }
}
