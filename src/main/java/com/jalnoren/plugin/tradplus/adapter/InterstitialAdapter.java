/*
 * Wraps a TPInterstitial so the base advertising adapter can load and show an interstitial ad.
 * init creates the interstitial once for the current activity and the configured ad unit, then
 * requests a load. show displays the ad only when the SDK reports it ready. The shared listener
 * turns SDK callbacks into the base class's load-success, load-failure, show, click and close
 * reports.
 */
package com.jalnoren.plugin.tradplus.adapter;

import com.jalnoren.app.App;
import com.jalnoren.helper.BaseAdvertisingAdapter;
import com.jalnoren.interfaces.IAdvertising;
import com.sinyee.jalnoren.base.proxy.JsonUtil;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

/**
 * Desc: 插屏广告
 */
public class InterstitialAdapter extends BaseAdvertisingAdapter {
    private static final String sourceName = "TradPlus";

    private TPInterstitial interstitialAd;

    /**
     * Falls back to an empty ad unit id when no ad data has been set, so building the interstitial
     * does not dereference a null mData.
     */
    private String getAdUnitId() {
        if (mData != null) {
            return mData.getAdUnitId();
        }
        return "";
    }

    @Override
    public void init() {
        // The interstitial and its listener are created only on the first call; later calls reuse
        // the same object and just request another load.
        if (interstitialAd == null) {
            interstitialAd = new TPInterstitial(App.get().getCurAct(), getAdUnitId());
            interstitialAd.setAdListener(adListener);
        }
        interstitialAd.loadAd();
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public boolean show(IAdvertising.Callback callback) {
        // super.show runs before the readiness check, so it is called even when this method
        // returns false.
        super.show(callback);
        if (isLoaded()) {
            interstitialAd.showAd(App.get().getCurAct(), "");
            return true;
        }
        return false;
    }

    private final InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            loadSuccess();
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            // A null error is reported as an empty message instead of being serialized.
            String requestMsg = "";
            if (tpAdError != null) {
                requestMsg = JsonUtil.toJson(tpAdError);
            }
            loadFailure(requestMsg);
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            sendShowIn();
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            sendClickIn();
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            sendCloseIn();
        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

        }
    };
}
