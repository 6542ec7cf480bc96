/*
 * Shows and hides the pause image ad inside a given root view, using the ad data and pause
 * material held by the VideoAdManager singleton. showPauseAd does nothing when no pause material
 * is loaded. Otherwise it builds the AdPauseLayout once and wires its image click to the manager's
 * click handling and its close button to hidePauseAd plus the close listener. It then makes the
 * layout visible, plays the material's audio and records exposure. hidePauseAd hides the layout
 * and stops that audio, and the layout stays attached for reuse.
 */
package com.jalnoren.plugin.videool.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.bean.LocalADBean;
import com.jalnoren.bean.MaterialBean;
import com.jalnoren.plugin.videool.audio.AdAudioPlayer;
import com.jalnoren.plugin.videool.widget.AdPauseLayout;
import com.jalnoren.utils.AiolosUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

/**
 * Desc 暂停广告控制器
 */
public class PauseAdController {

    private AdPauseLayout pauseLayout;
    private MaterialBean material;
    private OnCloseListener closeListener;

    public boolean isShowing() {
        return pauseLayout != null && pauseLayout.getVisibility() == View.VISIBLE;
    }

    public void showPauseAd(ViewGroup vgRoot) {
        final LocalADBean adData = VideoAdManager.getInstance().getAdData();
        // The material is read again from the manager on every call, but the layout's image and
        // mark setting are applied only when the layout is first built.
        material = VideoAdManager.getInstance().getPausePaster();
        if (material == null) {
            return;
        }
        if (pauseLayout == null) {
            pauseLayout = new AdPauseLayout(vgRoot.getContext());
            pauseLayout.setShowMark(TextUtils.equals("1", adData.getShowMark()));
            pauseLayout.setImagePath(material.getImage());

            pauseLayout.setPauseImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad data and material are fetched again at click time, so the click uses
                    // whatever the manager holds then.
                    VideoAdManager.getInstance().onAdClick(VideoAdManager.getInstance().getAdData(), VideoAdManager.getInstance().getPausePaster());
                }
            });

            pauseLayout.setPauseCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePauseAd();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });

            vgRoot.addView(pauseLayout);
        }
        pauseLayout.setVisibility(View.VISIBLE);
        AdAudioPlayer.getInstance().play(material.getAudio());
        // Exposure is recorded on every call that gets this far, including when an already visible
        // layout is shown again.
        sendExposureEvent();
    }

    private void sendExposureEvent() {
        LocalADBean adData = VideoAdManager.getInstance().getAdData();
        AnalysisManager.recordEvent("29F072D3BBF34E22735A72BED105B069", BusinessAdUtil.getOpenTypeString(material.getOpenType()), adData.getAdId());
        AiolosUtil.Companion.sendADActiveExposureEvent("ZK008", adData.getAdType(), material.getOpenType(), material.isSelfProduct(), adData.getAdId(), material.getAppKey());
    }

    public void hidePauseAd() {
        if (pauseLayout != null) {
            pauseLayout.setVisibility(View.GONE);
            AdAudioPlayer.getInstance().stop();
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
