/*
 * Routes interstitial, reward and native ad requests to per-format adapters keyed by ad unit id,
 * after making sure the TradPlus SDK has been initialised. initAd checks the format, the SDK and
 * the ids, then creates or reuses an adapter and stores it in the map for that format. isLoaded,
 * show and removeCallback later look up the same map by format and unit id, and return false or do
 * nothing when no adapter was stored. In test mode the SDK is set to use test devices, and the
 * device's advertising id is registered with AppLovin on a background thread; otherwise privacy
 * flags are set before init.
 */
package com.jalnoren.plugin.tradplus;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.managers.AdManager;
import com.jalnoren.plugin.tradplus.adapter.InterstitialAdapter;
import com.jalnoren.plugin.tradplus.adapter.NativeAdapter;
import com.jalnoren.plugin.tradplus.adapter.RewardAdapter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sinyee.jalnoren.base.BBHelper;
import com.sinyee.jalnoren.base.proxy.LogUtil;
import com.sinyee.jalnoren.base.proxy.ThreadManager;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginTradPlus extends AppModule<IAdvertising> implements IAdvertising {


    public PluginTradPlus(Context app) {
        super(app);
    }

    @Override
    public String desc() {
        return AppModuleName.TradPlus;
    }

    /**
     * 名称
     */
    @Override
    public String getModuleName() {
        return AppModuleName.TradPlus;
    }

    @Override
    protected IAdvertising getModuleImpl() {
        return this;
    }

    /**
     * 不支持游戏原生广告
     */
    @Override
    public void removeGameNativeAd() {
    }

    /**
     * 不支持游戏原生广告
     *
     * @param adConfigItemBean 广告位
     * @param x                x坐标
     * @param y                y坐标
     * @param w                宽度
     * @param h                高度
     * @param callBack         回调
     */
    @Override
    public boolean showGameNativeAd(AdConfigItemBean adConfigItemBean, int x, int y, int w, int h, Callback callBack) {
        return false;
    }

    /**
     * Only these three format strings are accepted, and initAd rejects any other format before any
     * SDK work.
     */
    @Override
    public boolean checkAd(AdConfigItemBean item) {
        return TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_INTERSTITIAL)
                || TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_REWARD)
                || TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_NATIVE);
    }

    /**
     * Each map holds one adapter per ad unit id for its own format, so the same unit id can be
     * used in two formats without clashing; no entry is ever removed here.
     */
    private final Map<String, InterstitialAdapter> inMap = new HashMap<>();
    private final Map<String, RewardAdapter> rvMap = new HashMap<>();
    private final Map<String, NativeAdapter> unMap = new HashMap<>();

    @Override
    public void afterSDKInit() {
        // The debug page is registered only after the base class has run its own SDK-init step.
        super.afterSDKInit();
        //添加调试页面
        TradPlusDebug.addDebugPage();
    }

    @Override
    public boolean initAd(AdConfigItemBean item, Callback callback) {
        // Checks run in a fixed order: format, then SDK init, then ids. Each failure reports to
        // the callback and returns false before any adapter is created.
        if (!checkAd(item)) {
            callback.sendUmAdKey(item, "无对应广告类型:" + item.getAdFormat());
            callback.loadFailure(item, "无对应广告类型:" + item.getAdFormat());
            return false;
        }
        // initAdSDK rejects an empty app id only while the SDK is not yet initialised, so the id
        // check below is still needed for every item.
        if (!initAdSDK(item)) {
            callback.loadFailure(item, "初始化失败");
            callback.sendUmAdKey(item, "初始化失败");
            return false;
        }
        if (TextUtils.isEmpty(item.getAdAppId()) || TextUtils.isEmpty(item.getAdUnitId())) {
            callback.loadFailure(item, "ID is empty");
            callback.sendUmAdKey(item, "key为空");
            return false;
        }
        // Reached only when the format and both ids are valid, so this status is sent before the
        // adapter's init call.
        callback.sendUmAdKey(item, "正常");
        if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_INTERSTITIAL)) { // 插页
            // An adapter already stored for this unit id is reused and initialised again with the
            // new item and callback. For example, two initAd calls with unit id "A" share one
            // InterstitialAdapter, and put just stores the same instance again.
            InterstitialAdapter adapter = inMap.get(item.getAdUnitId());
            if (adapter == null) {
                adapter = new InterstitialAdapter();
            }
            adapter.init(item, callback);
            inMap.put(item.getAdUnitId(), adapter);
            return true;
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_REWARD)) { //激励
            RewardAdapter adapter = rvMap.get(item.getAdUnitId());
            if (adapter == null) {
                adapter = new RewardAdapter();
            }
            adapter.init(item, callback);
            rvMap.put(item.getAdUnitId(), adapter);
            return true;
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_NATIVE)) { //原生
            NativeAdapter adapter = unMap.get(item.getAdUnitId());
            if (adapter == null) {
                adapter = new NativeAdapter();
            }
            adapter.init(item, callback);
            unMap.put(item.getAdUnitId(), adapter);
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded(AdConfigItemBean item) {
        // Returns false when the format is unknown or initAd never stored an adapter for this unit
        // id; otherwise the adapter's own state decides.
        if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_INTERSTITIAL)) { // 插页
            InterstitialAdapter adapter = inMap.get(item.getAdUnitId());
            if (adapter != null) {
                return adapter.isLoaded();
            }
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_REWARD)) { //激励
            RewardAdapter adapter = rvMap.get(item.getAdUnitId());
            if (adapter != null) {
                return adapter.isLoaded();
            }
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_NATIVE)) { //原生
            NativeAdapter adapter = unMap.get(item.getAdUnitId());
            if (adapter != null) {
                return adapter.isLoaded();
            }
        }
        return false;
    }

    @Override
    public boolean show(AdConfigItemBean item, Callback callback) {
        // show depends on an earlier successful initAd for the same format and unit id; without a
        // stored adapter it returns false and never touches the callback.
        if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_INTERSTITIAL)) { // 插页
            InterstitialAdapter adapter = inMap.get(item.getAdUnitId());
            if (adapter != null) {
                return adapter.show(callback);
            }
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_REWARD)) { //激励
            RewardAdapter adapter = rvMap.get(item.getAdUnitId());
            if (adapter != null) {
                return adapter.show(callback);
            }
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_NATIVE)) { //原生
            NativeAdapter adapter = unMap.get(item.getAdUnitId());
            if (adapter != null) {
                return adapter.show(callback);
            }
        }
        return false;
    }

    @Override
    public void removeCallback(AdConfigItemBean item, Callback callback) {
        // Items whose adapter was never created are ignored without any report.
        if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_INTERSTITIAL)) { // 插页
            InterstitialAdapter adapter = inMap.get(item.getAdUnitId());
            if (adapter != null) {
                adapter.removeCallback(item, callback);
            }
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_REWARD)) { //激励
            RewardAdapter adapter = rvMap.get(item.getAdUnitId());
            if (adapter != null) {
                adapter.removeCallback(item, callback);
            }
        } else if (TextUtils.equals(item.getAdFormat(), AdManager.FORMAT_NATIVE)) { //原生
            NativeAdapter adapter = unMap.get(item.getAdUnitId());
            if (adapter != null) {
                adapter.removeCallback(item, callback);
            }
        }
    }

    private boolean initAdSDK(AdConfigItemBean item) {
        // Once the SDK reports it is initialised, this returns true whatever this item's app id
        // is, so the SDK stays started with the app id of the first item that got this far.
        if (TradPlusSdk.getIsInit()) {
            return true;
        }
        String appId = item.getAdAppId();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // Any Throwable from the setup calls is only printed, and the method still returns true,
        // so initAd goes on to the id checks and creates the adapter.
        try {
            // The test-mode flag is read only here, so changing the debug switch affects only an
            // SDK that has not yet been initialised in this process.
            if (TradPlusDebug.isTestMode()) {
                TestDeviceUtil.getInstance().setNeedTestDevice(true);
                // initTestSetting runs through ThreadManager because the advertising id lookup
                // blocks; initSdk below may therefore run before the test device id is registered.
                ThreadManager.run(new Runnable() {
                    @Override
                    public void run() {
                        initTestSetting();
                    }
                });

            } else {
                // Outside test mode the SDK is told the user is age-restricted (COPPA and GDPR
                // child flags true) and that tracking is not allowed, while the CCPA do-not-sell
                // flag is passed as false.
                TradPlusSdk.setCCPADoNotSell(BBHelper.getAppContext(), false);
                TradPlusSdk.setCOPPAIsAgeRestrictedUser(BBHelper.getAppContext(), true);
                TradPlusSdk.setGDPRChild(BBHelper.getAppContext(), true);
                TradPlusSdk.setDevAllowTracking(false);
            }
            // These calls run in both modes, after the mode-specific settings.
            TradPlusSdk.setAuthUID(BBHelper.getAppContext(), true);
            TradPlusSdk.initSdk(BBHelper.getAppContext(), appId);
            CustomLogUtils.getInstance().setLogCNLanguage(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 初始化测试模式设置
     */
    private void initTestSetting() {
        String gaid = getGAID();
        LogUtil.i("GAID:" + gaid);
        // Only a non-empty advertising id is registered, as a one-element list of AppLovin test
        // device ids; a null id from getGAID leaves the settings unchanged.
        if (!TextUtils.isEmpty(gaid)) {
            List<String> testDevices = Collections.singletonList(gaid);
            AppLovinSdk.getInstance(BBHelper.getAppContext()).getSettings().setTestDeviceAdvertisingIds(testDevices);
        }
    }

    /**
     * 获取GAID
     */
    private String getGAID() {
        AdvertisingIdClient.Info adInfo = null;
        // If the Play services lookup throws, the error is only printed and the method returns
        // null.
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BBHelper.getAppContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adInfo != null ? adInfo.getId() : null;
    }

}
