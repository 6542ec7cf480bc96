package com.jalnoren.plugin.ninelogo.bean;

/**
 * Background images of the wall (config WALL_VIEW_BG): download URLs for phones and tablets.
 */
public class WallBgBean {
    private String bg;
    private String tbBg;

    public String getBg() {
        return bg;
    }

    public String getTbBg() {
        return tbBg;
    }
}
