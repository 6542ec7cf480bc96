// Stand-in for TradPlus's TPReward: loads like TPInterstitial; show reports impression, the reward (unless the viewer skips), then close.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPReward {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean viewerSkips;
    private final String unitId;
    private RewardAdListener listener;
    private volatile boolean ready;

    public TPReward(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    /** Test hook: the viewer closes the video before it earns the reward. */
    public static void setViewerSkipsForTest(boolean skips) {
        viewerSkips = skips;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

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
     * No video plays. The reward, unless skipped, fires right after the impression in the same
     * main-thread post, where TradPlus rewards only after the viewer has watched the video.
     */
    public void showAd(Activity activity, String sceneId) {
        if (!ready) {
            return;
        }
        ready = false;
        final boolean skips = viewerSkips;
        MAIN.post(() -> {
            if (listener != null) {
                TPAdInfo info = new TPAdInfo(unitId);
                listener.onAdImpression(info);
                if (!skips) {
                    listener.onAdReward(info);
                }
                listener.onAdClosed(info);
            }
        });
    }
}
