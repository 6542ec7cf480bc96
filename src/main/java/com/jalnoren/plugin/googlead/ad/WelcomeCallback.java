/*
 * A download callback for the welcome loader sends analytics events when a download starts and
 * when it succeeds, and gives each finished download back to handleAdType.
 */
package com.jalnoren.plugin.googlead.ad;

import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.sinyee.jalnoren.download.core.DownloadInfo;

class WelcomeCallback extends BaseAdLoader.DownloadCallback {
    
    private final WelcomeAdSystem adSystem;
    
    WelcomeCallback(WelcomeAdSystem adSystem) {
        // Supplies the enclosing loader that the inner DownloadCallback class requires.
        adSystem.super();
        this.adSystem = adSystem;
    }
    
    @Override
    public void onStart(GoogleAdDetailBean bean) {
        UmengAnalytics.get().sendEvent("71273BC52ED8A521D15A9D8697D7102C");
    }
    
    @Override
    public void onSuccess(GoogleAdDetailBean bean, DownloadInfo downloadInfo) {
        // The event is sent before handleAdType runs.
        UmengAnalytics.get().sendEvent("B8978887FC993D44CD3FB78CE2F901EF");
        adSystem.handleAdType(bean);
    }
    
    @Override
    public void onFail(GoogleAdDetailBean bean, DownloadInfo downloadInfo) {
        // Failure sends no event but is still handled like success.
        adSystem.handleAdType(bean);
    }
}
