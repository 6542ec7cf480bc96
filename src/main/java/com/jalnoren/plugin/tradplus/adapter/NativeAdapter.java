/*
 * Loads a native ad through a TPNative loader and hands it to a separate activity for display.
 * init reports success at once if an ad is already held; otherwise it attaches a listener and
 * requests a load, and that listener stores the loaded ad that isLoaded checks. show puts this
 * adapter into the NativeAdapterHolder singleton before starting UnifiedNativeAdActivity, so the
 * adapter and its ad stay reachable through getNativeAd. closeAd destroys the ad and clears it, so
 * the next init loads again.
 */
package com.jalnoren.plugin.tradplus.adapter;

import com.jalnoren.app.App;
import com.jalnoren.helper.BaseAdvertisingAdapter;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.plugin.tradplus.activity.UnifiedNativeAdActivity;
import com.jalnoren.plugin.tradplus.holder.NativeAdapterHolder;
import com.sinyee.jalnoren.base.proxy.JsonUtil;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

/**
 * 原生广告适配器
 */
public class NativeAdapter extends BaseAdvertisingAdapter {
    private static final String sourceName = "TradPlus";

    private TPCustomNativeAd nativeAd;
    private TPNative nativeLoader;

    /**
     * 关闭广告
     */
    public void closeAd() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        nativeAd = null;
        sendCloseUn();
    }

    @Override
    public void init() {
        // The ad stays held until closeAd clears it, so a repeat init reuses it without sending
        // another request.
        if (nativeAd != null) {
            loadSuccess();
            return;
        }
        if (nativeLoader == null) {
            nativeLoader = new TPNative(App.get().getCurAct(), mData.getAdUnitId());
        }
        // A fresh listener is attached on every call that reaches this point, including when the
        // loader is reused.
        nativeLoader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                nativeAd = nativeLoader.getNativeAd();
                loadSuccess();
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                String requestMsg = "";
                if (tpAdError != null) {
                    requestMsg = JsonUtil.toJson(tpAdError);
                }
                loadFailure(requestMsg);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                sendShowUn();
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                sendClickUn();
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {

            }
        });
        nativeLoader.loadAd();
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public boolean show(IAdvertising.Callback callback) {
        super.show(callback);
        if (isLoaded()) {
            // Storing this adapter first makes it, and through getNativeAd the loaded ad,
            // reachable from the holder by the time the activity launches.
            NativeAdapterHolder.getInstance().setAdapter(this);
            UnifiedNativeAdActivity.start(App.get().getCurAct());
            return true;
        }
        return false;
    }

    public TPCustomNativeAd getNativeAd() {
        return this.nativeAd;
    }

}
