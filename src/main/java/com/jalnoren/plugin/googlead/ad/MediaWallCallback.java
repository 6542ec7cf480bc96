/*
 * A download callback for the media wall loader hands every finished download, successful or
 * failed, back to handleAdType.
 */
package com.jalnoren.plugin.googlead.ad;

import com.jalnoren.bean.GoogleAdDetailBean;
import com.sinyee.jalnoren.download.core.DownloadInfo;

class MediaWallCallback extends BaseAdLoader.DownloadCallback {
    
    private final MediaWallAdSystem adSystem;
    
    MediaWallCallback(MediaWallAdSystem adSystem) {
        // DownloadCallback is an inner class of BaseAdLoader, so its constructor needs an
        // enclosing loader instance, supplied here.
        adSystem.super();
        this.adSystem = adSystem;
    }
    
    @Override
    public void onFail(GoogleAdDetailBean bean, DownloadInfo downloadInfo) {
        adSystem.handleAdType(bean);
    }
    
    /**
     * Download start needs no action here.
     */
    @Override
    public void onStart(GoogleAdDetailBean bean) {
        
    }
    
    @Override
    public void onSuccess(GoogleAdDetailBean bean, DownloadInfo downloadInfo) {
        adSystem.handleAdType(bean);
    }
}
