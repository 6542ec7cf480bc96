// Stand-in for TradPlus's TPCustomNativeAd: showAd inflates the render layout into the container and reports the impression.
package com.tradplus.ads.mgr.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

public class TPCustomNativeAd {
    private final TPNative loader;
    private final TPAdInfo info;
    private boolean destroyed;

    public TPCustomNativeAd(TPNative loader, TPAdInfo info) {
        this.loader = loader;
        this.info = info;
    }

    /**
     * Only the render layout is inflated, and no ad content is bound into its views. sceneId is
     * ignored, and the impression is posted to the main thread.
     */
    public void showAd(ViewGroup container, int layoutRes, String sceneId) {
        if (destroyed) {
            return;
        }
        container.removeAllViews();
        LayoutInflater.from(container.getContext()).inflate(layoutRes, container, true);
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener listener = loader.getAdListener();
            if (listener != null && !destroyed) {
                listener.onAdImpression(info);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
