package com.jalnoren.managers;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.sinyee.jalnoren.base.ModuleManager;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ad manager behind AdManagerPao: reads the AD_CONFIG items, hands each to the IAdvertising
 * module named by its moduleName, and loads, checks and shows them by format.
 */
public class AdManager {
    public static final String FORMAT_BANNER = "1";
    public static final String FORMAT_INTERSTITIAL = "2";
    public static final String FORMAT_REWARD = "4";
    public static final String FORMAT_NATIVE = "5";
    /** Game method told how a reward video ended: "success" (rewarded) or "fail". */
    public static final String REWARD_VIDEO_CALLBACK = "InspireVideoCallback";

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    /** Told once when the ad started by show(..) closes or fails while showing. */
    public interface CloseListener {
        void onAdClose(AdConfigItemBean item, boolean rewarded);
    }

    private static final CloseListener NO_LISTENER = (item, rewarded) -> {
    };

    private List<AdConfigItemBean> items;
    private final Map<String, CloseListener> showing = new HashMap<>();
    private final IAdvertising.Callback callback = new ItemCallback();
    private boolean bannersRemoved;
    private boolean gameNativeShowing;

    public static AdManager get() {
        return INSTANCE;
    }

    /** Reads the items and starts loading each one (once; later calls do nothing). */
    public synchronized List<AdConfigItemBean> init() {
        if (items == null) {
            items = new ArrayList<>();
            List<AdConfigItemBean> config = ConfigManager.getInstance().getAllConfig("AD_CONFIG", AdConfigItemBean.class);
            if (config != null) {
                for (AdConfigItemBean item : config) {
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            for (AdConfigItemBean item : items) {
                IAdvertising module = module(item);
                if (module == null) {
                    callback.loadFailure(item, "no ad module " + item.getModuleName());
                } else {
                    module.initAd(item, callback);
                }
            }
        }
        return items;
    }

    /** Drops the items and their callbacks; the next call reads AD_CONFIG again. */
    public synchronized void reload() {
        if (items != null) {
            for (AdConfigItemBean item : items) {
                IAdvertising module = module(item);
                if (module != null) {
                    module.removeCallback(item, callback);
                }
            }
        }
        items = null;
        showing.clear();
        gameNativeShowing = false;
    }

    public boolean isReady(String format) {
        for (AdConfigItemBean item : itemsOf(format)) {
            IAdvertising module = module(item);
            if (module != null && module.isLoaded(item)) {
                return true;
            }
        }
        return false;
    }

    /** Loads every item of the format that holds no loaded ad. */
    public void preload(String format) {
        for (AdConfigItemBean item : itemsOf(format)) {
            IAdvertising module = module(item);
            if (module != null && !module.isLoaded(item)) {
                module.initAd(item, callback);
            }
        }
    }

    /** Shows the first loaded ad of the format; false (and a new load) when none is loaded. */
    public boolean show(String format, CloseListener listener) {
        for (AdConfigItemBean item : itemsOf(format)) {
            IAdvertising module = module(item);
            if (module == null || !module.isLoaded(item)) {
                continue;
            }
            String key = key(item);
            synchronized (showing) {
                showing.put(key, listener != null ? listener : NO_LISTENER);
            }
            if (module.show(item, callback)) {
                return true;
            }
            synchronized (showing) {
                showing.remove(key);
            }
        }
        preload(format);
        return false;
    }

    /** An insert is an interstitial, or else a native ad shown full screen; none once paid. */
    public boolean isInsertReady() {
        return !BBPayHelper.INSTANCE.isPaid() && (isReady(FORMAT_INTERSTITIAL) || isReady(FORMAT_NATIVE));
    }

    public boolean showInsert(CloseListener listener) {
        return !BBPayHelper.INSTANCE.isPaid() && (show(FORMAT_INTERSTITIAL, listener) || show(FORMAT_NATIVE, listener));
    }

    /** Shows a reward video; the game is told at close whether the reward was earned. */
    public void showRewardVideo(boolean checkNetwork) {
        if (checkNetwork && !NetUtil.isNetActive()) {
            ToastUtil.showToastShort(App.get().getString(R.string.tradplus_network_unavailable));
            reportReward(false);
            return;
        }
        if (!show(FORMAT_REWARD, (item, rewarded) -> reportReward(rewarded))) {
            reportReward(false);
        }
    }

    private void reportReward(boolean rewarded) {
        GameCallbackManager.gameCallback(REWARD_VIDEO_CALLBACK, rewarded ? "success" : "fail");
    }

    /** Game native ads come from the native items, when their module supports them. */
    public boolean showGameNativeAd(int x, int y, int w, int h) {
        for (AdConfigItemBean item : itemsOf(FORMAT_NATIVE)) {
            IAdvertising module = module(item);
            if (module != null && module.showGameNativeAd(item, x, y, w, h, callback)) {
                gameNativeShowing = true;
                return true;
            }
        }
        return false;
    }

    public boolean isGameNativeAdShowing() {
        return gameNativeShowing;
    }

    public void removeGameNativeAd() {
        Set<IAdvertising> modules = new LinkedHashSet<>();
        for (AdConfigItemBean item : init()) {
            IAdvertising module = module(item);
            if (module != null) {
                modules.add(module);
            }
        }
        for (IAdvertising module : modules) {
            module.removeGameNativeAd();
        }
        gameNativeShowing = false;
    }

    /** True while banners are not removed and a banner item's module serves banners. */
    public boolean checkBanner() {
        if (bannersRemoved) {
            return false;
        }
        for (AdConfigItemBean item : itemsOf(FORMAT_BANNER)) {
            IAdvertising module = module(item);
            if (module != null && module.checkAd(item)) {
                return true;
            }
        }
        return false;
    }

    public void removeAllBanner() {
        bannersRemoved = true;
    }

    private List<AdConfigItemBean> itemsOf(String format) {
        List<AdConfigItemBean> result = new ArrayList<>();
        for (AdConfigItemBean item : init()) {
            if (TextUtils.equals(format, item.getAdFormat())) {
                result.add(item);
            }
        }
        return result;
    }

    private static IAdvertising module(AdConfigItemBean item) {
        Object module = ModuleManager.getModule(item.getModuleName());
        return module instanceof IAdvertising ? (IAdvertising) module : null;
    }

    private static String key(AdConfigItemBean item) {
        return item.getModuleName() + "|" + item.getAdFormat() + "|" + item.getAdUnitId();
    }

    private void finishShowing(AdConfigItemBean item, boolean rewarded) {
        if (item == null) {
            return;
        }
        CloseListener listener;
        synchronized (showing) {
            listener = showing.remove(key(item));
        }
        if (listener != null) {
            listener.onAdClose(item, rewarded);
        }
    }

    private class ItemCallback implements IAdvertising.Callback {
        @Override
        public void sendUmAdKey(AdConfigItemBean item, String key) {
            AnalysisManager.recordEvent("ad_key_state", item.getModuleName() + "_" + item.getAdFormat(), key);
        }

        @Override
        public void loadSuccess(AdConfigItemBean item) {
            Log.i(TAG, "loaded " + key(item));
        }

        @Override
        public void loadFailure(AdConfigItemBean item, String msg) {
            Log.w(TAG, "load failed " + (item != null ? key(item) : "") + ": " + msg);
            // A failure while showing (a reward video's playback error) ends that showing.
            finishShowing(item, false);
        }

        @Override
        public void onShow(AdConfigItemBean item) {
            Log.i(TAG, "show " + key(item));
        }

        @Override
        public void onClick(AdConfigItemBean item) {
            Log.i(TAG, "click " + key(item));
        }

        @Override
        public void onClose(AdConfigItemBean item, boolean rewarded) {
            Log.i(TAG, "close " + key(item) + " rewarded:" + rewarded);
            finishShowing(item, rewarded);
            // Load the next ad of this item.
            IAdvertising module = module(item);
            if (module != null) {
                module.initAd(item, this);
            }
        }
    }
}
