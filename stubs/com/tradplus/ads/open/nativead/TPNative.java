// Stand-in for TradPlus's TPNative: loads like TPInterstitial and hands out the loaded TPCustomNativeAd.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;

public class TPNative {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String unitId;
    private NativeAdListener listener;
    private TPCustomNativeAd nativeAd;

    public TPNative(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdListener getAdListener() {
        return listener;
    }

    /**
     * There is no network request. The fill comes only from the SDK flag and the unit id read at
     * call time, and the native ad object is created only when it fills.
     */
    public void loadAd() {
        final boolean ok = TradPlusSdk.getIsInit() && !TextUtils.isEmpty(unitId);
        MAIN.post(() -> {
            if (ok) {
                nativeAd = new TPCustomNativeAd(this, new TPAdInfo(unitId));
            }
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(new TPAdInfo(unitId), new TPBaseAd());
            } else {
                listener.onAdLoadFailed(new TPAdError(TradPlusSdk.getIsInit() ? 8 : 9, "no fill for unit '" + unitId + "'"));
            }
        });
    }

    public TPCustomNativeAd getNativeAd() {
        return nativeAd;
    }
}
