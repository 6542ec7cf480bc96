// Stand-in for TradPlus's TPInterstitial: loads succeed for a non-empty unit id once the SDK is initialised; show reports impression then close.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPInterstitial {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialAdListener listener;
    private volatile boolean ready;

    public TPInterstitial(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad network is contacted. Whether the load fills is decided when loadAd is called, and the
     * callback comes later on the main thread.
     */
    public void loadAd() {
        final boolean ok = TradPlusSdk.getIsInit() && !TextUtils.isEmpty(unitId);
        MAIN.post(() -> {
            ready = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(new TPAdInfo(unitId));
            } else {
                listener.onAdFailed(new TPAdError(TradPlusSdk.getIsInit() ? 8 : 9, "no fill for unit '" + unitId + "'"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No ad is displayed, and the activity and sceneId are ignored. Impression and close arrive
     * back to back in one main-thread post, where TradPlus shows a full-screen ad first.
     */
    public void showAd(Activity activity, String sceneId) {
        if (!ready) {
            return;
        }
        ready = false;
        MAIN.post(() -> {
            if (listener != null) {
                TPAdInfo info = new TPAdInfo(unitId);
                listener.onAdImpression(info);
                listener.onAdClosed(info);
            }
        });
    }
}
