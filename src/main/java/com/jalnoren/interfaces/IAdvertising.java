package com.jalnoren.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

/**
 * An ad module (such as PluginTradPlus) driven by the ad manager with the AD_CONFIG items.
 */
public interface IAdvertising {

    void removeGameNativeAd();

    boolean showGameNativeAd(AdConfigItemBean item, int x, int y, int w, int h, Callback callback);

    /** Whether this module serves the item's format. */
    boolean checkAd(AdConfigItemBean item);

    /** Checks the item and starts loading it; false when a check failed (reported through the callback). */
    boolean initAd(AdConfigItemBean item, Callback callback);

    boolean isLoaded(AdConfigItemBean item);

    boolean show(AdConfigItemBean item, Callback callback);

    void removeCallback(AdConfigItemBean item, Callback callback);

    /** What a module reports about an item. */
    interface Callback {
        /** Analytics key of the item's state ("正常" when its checks passed). */
        void sendUmAdKey(AdConfigItemBean item, String key);

        void loadSuccess(AdConfigItemBean item);

        void loadFailure(AdConfigItemBean item, String msg);

        void onShow(AdConfigItemBean item);

        void onClick(AdConfigItemBean item);

        /** The ad closed; rewarded is true only for a reward video that earned its reward. */
        void onClose(AdConfigItemBean item, boolean rewarded);
    }
}
