/*
 * Declares the calls a logo-wall presenter offers: data setup, release, and showing, clicking and
 * exposure reporting for a NineLogoBean.
 */
package com.jalnoren.plugin.ninelogo.presenter;

import android.content.Context;

import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

public interface NineLogoPresenter {
    void initData();

    void release();

    void showAd(Context context, NineLogoBean nineLogoBean, int index);

    void clickAd(NineLogoBean bean);

    void reportExposure(NineLogoBean bean);
}
