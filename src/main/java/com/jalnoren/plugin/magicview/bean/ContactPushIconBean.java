package com.jalnoren.plugin.magicview.bean;

import android.text.TextUtils;

/**
 * 首页推送图标配置（WelcomeScene_Push_Icon）：title, icon image URL, target URL, isShow (1 shows the
 * icon), isVerify (1 puts the parent gate before the URL).
 */
public class ContactPushIconBean {

    private String title;
    private String icon;
    private String url;
    private int isShow;
    private int isVerify;

    /** Shown when the entry asks for it and names an image. */
    public boolean showIcon() {
        return isShow == 1 && !TextUtils.isEmpty(icon);
    }

    public boolean showVerify() {
        return isVerify == 1;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
