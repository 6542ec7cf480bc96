/*
 * Routes platform and system requests by action name to handlers for traffic protection, run-time
 * recording, purchases, ads and rewarded video, app updates, agreements, remote config and
 * analytics. dispatch passes the request to the base class and then switches on the action,
 * calling one method that reads values through the inherited getters. Most methods check their
 * required values first and answer paramError or failure, depending on the handler, before calling
 * into the platform managers. Calls that only trigger an action answer success right after the
 * call, and queries answer with the reply helper matching the value type.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.CommonActionRxBean;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.managers.AppRunTimeManager;
import com.jalnoren.managers.RecommendNetManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.ParentCenterInsertPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.sinyee.jalnoren.account.base.AccountManager;
import com.sinyee.jalnoren.utils.RxBus;

import java.util.List;

import org.json.JSONObject;

import pay.vip.purchase.order.core.VipPurchaser;

/**
 * 描述：系统路由
 *
 */

public class SystemPluginRouteHandler extends BaseRouteHandler {

    public SystemPluginRouteHandler(String tag) {
        super(tag);
    }

    @Override
    public void dispatch(RouteRequest routeRequest) {
        // The base class receives the request before any handler reads a value from it.
        super.dispatch(routeRequest);
        String action = routeRequest.action;
        // A null action throws in the string switch; actions not listed, and the two empty
        // rewarded-video methods, send no result.
        switch (action) {
            // 流量保护
            case "getTrafficProtectionState":
                getTrafficProtectionState();
                break;
            case "getTrafficMegabit":
                getTrafficMegabit();
                break;
            // 小朋友出现
            case "setLittleFriendAppear":
                setLittleFriendAppear();
                break;
            // 使用时长
            case "startToRecordAppRunTime":
                startToRecordAppRunTime();
                break;
            case "stopToRecordAppRunTime":
                stopToRecordAppRunTime();
                break;
            case "getSingleRunTime":
                getSingleRunTime();
                break;
            case "getSingleDayRunTime":
                getSingleDayRunTime();
                break;
            case "buyVip":
                buyVip();
                break;
            case "updateBlackListWithLittleTrain":
                updateBlackListWithLittleTrain();
                break;
            // 推荐页面
            case "showRecommendAd":
                showRecommendAd();
                break;
            // 家长中心插屏页面
            case "showParentCenterInfixPage":
                showParentCenterInfixPage();
                break;
            // 活动页
            case "openActivePage":
                openActivePage();
                break;

            // 获取App语言分组
            case "getLangGroup":
                getLangGroup();
                break;

            case "requestAdList":
                requestAdList();
                break;

            case "getADData":
                getADData();
                break;

            case "handleLocalData":
                handleLocalData();
                break;

            case "getDefaultData":
                getDefaultData();
                break;

            // 获取App年龄段
            case "getAppAge":
                getAppAge();
                break;

            case "getAge4Umeng":
                getAge4Umeng();
                break;

            // 下载声音接口
            case "getSoundPath":
                getSoundPath();
                break;
            case "isOpenLocalBox":
                isOpenLocalBox();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;

            // 激励视频开关
            case "isInspireOpen":
                isInspireOpen();
                break;
            // 离开游戏analytics上传事件
            case "exitgameanalytics":
                exitgameanalytics();
                break;
            // 预加载激励视频
            case "incentiveVideoPreload":
                incentiveVideoPreload();
                break;

            // 是否有激励视频
            case "isPlayInspireVideo":
                isPlayInspireVideo();
                break;
            // 游戏侧允许播放激励视频
            case "allowInspireVideo":
                allowInspireVideo();
                break;
            // 游戏侧拒绝播放激励视频
            case "rejectedInspireVideo":
                rejectedInspireVideo();
                break;
            // 播放激励视频
            case "showInspireVideo":
                showInspireVideo();
                break;

            // 停止播放激励视频
            case "stopIncentiveVideoSound":
                stopIncentiveVideoSound();
                break;
            // 版本更新
            // 是否需要更新
            case "getAppUpdateStatus":
                getAppUpdateStatus();
                break;
            // 更新包下载状态
            case "getAppUpdateDownloadStatus":
                getAppUpdateDownloadStatus();
                break;
            // 安装
            case "handleAppUpdate":
                handleAppUpdate();
                break;
            // 隐私协议
            case "showWebPrivacyAgreement":
                showWebPrivacyAgreement();
                break;
            // 用户协议
            case "showWebUserAgreement":
                showWebUserAgreement();
                break;

            // WebView返回刷新数据
            case "webViewGoBack":
                webViewGoBack();
                break;
            // 反馈页
            case "openFeedback":
                openFeedback();
                break;
            // 订阅界面的支付退出流程的点击
            case "subsClick":
                subsClick();
                break;
            // 家长中心
            case "showVerify":
                showVerify();
                break;

            case "showParentCenter":
                showParentCenter();
                break;
            case "showRest":
                showRest();
                break;

            // 参数配置
            case "getConfig":
                getConfig();
                break;
            case "getConfigList":
                getConfigList();
                break;
            case "getConfigEndTime":
                getConfigEndTime();
                break;
            case "isConfigEffectiveTime":
                isConfigEffectiveTime();
                break;

            case "isDomesticChannelInternationalApp":
                isDomesticChannelInternationalApp();
                break;

            default:
                break;
        }
    }

    /**
     * 获取流量保护状态
     */
    public void getTrafficProtectionState() {
        // The state object goes back through the generic replyValue, while the traffic amount
        // below goes back as a long.
        replyValue(ParentCenterPao.getTrafficProtectionState());
    }

    /**
     * 获取流量
     */
    public void getTrafficMegabit() {
        replyLong(RecommendNetManager.getTrafficMegabit());
    }

    /**
     * 是否允许捕获激励视频广播
     */
    private void allowInspireVideo() {
    }

    /**
     * 禁止捕获激励视频广播
     */
    private void rejectedInspireVideo() {
    }

    /**
     * 播放激励视频
     */
    private void showInspireVideo() {
        // Both validation flags default to true when the request leaves them out.
        boolean isOpenNetworkValidation = getBooleanOrDefault("isOpenNetworkValidation", true);
        boolean isOpenTrafficValidation = getBooleanOrDefault("isOpenTrafficValidation", true);

        // The international build plays through RewardedVideoPao and ignores both flags; only the
        // other build passes them on. Success is sent in both cases, whether or not a video plays.
        if (ApkUtil.isInternationalApp()) {
            RewardedVideoPao.playRewardedVideo();
        } else {
            AdManagerPao.showRewardVideo(isOpenNetworkValidation, isOpenTrafficValidation);
        }
        sendResult(RouteResult.success());
    }

    /**
     * 关闭正在播的激励视频
     */
    private void stopIncentiveVideoSound() {

        // The international build has nothing to stop here, yet it still gets success.
        if (!ApkUtil.isInternationalApp()) {
            AdManagerPao.stopRewardVideoSound();
        }
        sendResult(RouteResult.success());
    }

    /**
     * 是否有激励视频
     */
    private void isPlayInspireVideo() {
        // Readiness comes from the same provider that showInspireVideo would use for this build.
        if (ApkUtil.isInternationalApp()) {
            replyBoolean(RewardedVideoPao.isPlayRewardedVideo());
        } else {
            replyBoolean(AdManagerPao.isRewardVideoReady());
        }
    }

    /**
     * 预加载激励视频
     */
    private void incentiveVideoPreload() {
        AdManagerPao.preloadRewardVideo();
        sendResult(RouteResult.success());
    }

    /**
     * 离开游戏analytics上传事件
     */
    private void exitgameanalytics() {
        // type defaults to -1, which serves as the "missing" marker, so a real -1 is rejected too.
        int type = getIntOrDefault("type", -1);
        String firstVar = getString("var1");
        String secondVar = getString("var2");
        String thirdVar = getString("var3");

        // Only type and var1 are required; var2 and var3 may be null or empty and are passed on as
        // they are.
        if (type == -1 || TextUtils.isEmpty(firstVar)) {
            sendResult(RouteResult.paramError());
        } else {
            ShutdownPao.setExitGameAnalysis(type, firstVar, secondVar, thirdVar);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 检测是否开启激励视频，根据渠道及广告模式
     */
    private void isInspireOpen() {
        // The result is open only when three conditions hold together.
        boolean isInspireOpen = AdManagerPao.isInspireOpen();
        boolean isDomesticChannelInternationalApp = ApkUtil.isDomesticChannelInternationalApp();
        boolean isAllow = GooglePlayPurchasesPao.INSTANCE.isAllow();
        boolean isNoAd = !isAllow;
        // e.g. inspire open true, domestic-channel international false, isAllow false gives true;
        // isAllow true alone turns the result to false.
        boolean isOpen = isInspireOpen && !isDomesticChannelInternationalApp && isNoAd;
        BBLogUtil.d("isInspireOpen"
                + " isInspireOpen:" + isInspireOpen
                + " isDomesticChannelInternationalApp:" + isDomesticChannelInternationalApp
                + " isNoAd:" + isNoAd
                + " isOpen:" + isOpen
        );
        replyBoolean(isOpen);
    }

    /**
     * 获取声音地址
     */
    private void getSoundPath() {
        replyString(GoogleDownloadSoundPao.gameGetSoundPath());
    }

    /**
     * 获取app年龄段
     */
    private void getAppAge() {
        replyString(PlatformSystem.getAppAge());
    }

    private void getAge4Umeng() {
        replyString(PlatformSystem.getAge4Umeng());
    }

    /**
     * 获取app语言分组
     */
    private void getLangGroup() {
        replyString(PlatformSystem.getLangGroup());
    }

    /**
     * 请求广告列表
     */
    private void requestAdList() {
        // requestAdList and handleLocalData only trigger work and answer success, while getADData
        // and getDefaultData return data, so they send no separate success.
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.paramError());
        } else {
            PlatformSystem.requestAdList(type);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 获取广告数据
     */
    private void getADData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            sendResult(RouteResult.paramError());
        } else {
            replyString(PlatformSystem.getADData(kind));
        }
    }

    /**
     * 处理本地数据
     */

    private void handleLocalData() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.paramError());
        } else {
            PlatformSystem.handleLocalData(type);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 获取默认数据
     */
    private void getDefaultData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            sendResult(RouteResult.paramError());
        } else {
            // The default data goes back as JSON, unlike getADData, which replies a string.
            replyJson(PlatformSystem.getDefaultData(kind));
        }
    }

    /**
     * 是否开启本地盒子
     */

    private void isOpenLocalBox() {
        replyBoolean(PlatformSystem.isOpenLocalBox());
    }

    /**
     * 打开本地盒子
     */
    private void openLocalBox() {
        PlatformSystem.openLocalBox();
        sendResult(RouteResult.success());
    }

    /**
     * 打开浏览器
     */
    private void openWebNavigator() {
        // No value is read from the request; fixed arguments are passed every time.
        PlatformSystem.openWebNavigator("", 0);
        sendResult(RouteResult.success());
    }

    /**
     * 显示休息动画
     */
    private void showRest() {
        RestPao.showRest();
        sendResult(RouteResult.success());
    }

    /**
     * 显示家长验证
     */
    private void showVerify() {
        // kind defaults to -1 as the "missing" marker.
        int kind = getIntOrDefault("kind", -1);
        String place = getString("place");
        // Both kind and place are required, or paramError is sent and no verification screen
        // opens.
        if (kind == -1 || TextUtils.isEmpty(place)) {
            sendResult(RouteResult.paramError());
        } else {
            PlatformSystem.showVerify(kind, place);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 显示家长中心
     */
    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        sendResult(RouteResult.success());
    }


    /**
     * 打开反馈页
     */
    private void openFeedback() {
        ParentCenterPao.openFeedback(getString("data"));
        sendResult(RouteResult.success());
    }

    /**
     * 获取App是否需要更新
     */
    private void getAppUpdateStatus() {
        // Both flags are read separately and folded into one code below.
        boolean isUpdate = JalnorenUpdatePao.INSTANCE.isUpdate();
        boolean isForceUpdate = JalnorenUpdatePao.INSTANCE.isForceUpdate();

        // Codes: 0 no update, 1 optional update, 2 forced update, e.g. isUpdate true with
        // isForceUpdate true gives "2"; the force flag is ignored when isUpdate is false, so that
        // case gives "0".
        replyString(String.valueOf(isUpdate ? (isForceUpdate ? 2 : 1) : 0));
    }

    /**
     * 获取App更新包下载状态
     */
    private void getAppUpdateDownloadStatus() {
        replyString(String.valueOf(JalnorenUpdatePao.INSTANCE.getUpdateDownloadStatus()));
    }

    /**
     * App更新包安装
     */
    private void handleAppUpdate() {
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
        sendResult(RouteResult.success());
    }

    /**
     * 显示隐私协议
     */
    private void showWebPrivacyAgreement() {
        // isVertical defaults to false, so callers that omit it get the horizontal page, opened on
        // the current activity.
        boolean isVertical = getBooleanOrDefault("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            WebAgreementManager.toPrivacyAgreementV(activity);
        } else {
            WebAgreementManager.toPrivacyAgreementH(activity);
        }
        sendResult(RouteResult.success());
    }

    /**
     * 是否是国内渠道的国际版
     */
    private void isDomesticChannelInternationalApp() {
        replyBoolean(ApkUtil.isDomesticChannelInternationalApp());
    }

    /**
     * 显示用户协议
     */
    private void showWebUserAgreement() {
        boolean isVertical = getBooleanOrDefault("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            WebAgreementManager.toUserAgreementV(activity);
        } else {
            WebAgreementManager.toUserAgreementH(activity);
        }
        sendResult(RouteResult.success());
    }

    /**
     * App webView返回，通知js刷新数据
     */
    private void webViewGoBack() {
        // Sends the go-back constant over RxBus for whichever subscriber refreshes the web page;
        // this method does not wait for it.
        RxBus.get().post(CommonWebViewActivity.GOBACK_ACTION);
        sendResult(RouteResult.success());
    }

    /**
     * 获取配置
     */
    private void getConfig() {
        String key = getString("key");
        String param = getString("param");
        String defaultValue = getString("defaultValue");
        // Only key is required; param and defaultValue are passed on even when null or empty.
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
        } else {
            replyString(ConfigManager.getInstance().getConfig(key, param, defaultValue));
        }
    }

    /**
     * 获取多个配置的List
     */
    private void getConfigList() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
        } else {
            // The second argument is null, so no fallback list is supplied to the lookup.
            List<String> result = ConfigManager.getInstance().getAllJsonConfig(key, null);
            // A null or empty list is answered with an empty string, so callers must accept either
            // a string or a list.
            if (result == null || result.isEmpty()) {
                replyString("");
            } else {
                replyValue(result);
            }
        }
    }

    /**
     * 获取某个配置过期时间
     */
    private void getConfigEndTime() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
        } else {
            replyLong(ConfigManager.getInstance().getEndTime(key));
        }
    }

    /**
     * 某个配置是否在有效期内
     */
    private void isConfigEffectiveTime() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
        } else {
            // The effective-time check always passes 0 as its second argument.
            replyBoolean(ConfigManager.getInstance().isEffectiveTime(key, 0));
        }
    }

    /**
     * 开始时间线记录App使用时长
     */
    private void startToRecordAppRunTime() {
        String sign = getString("sign");
        // A missing sign gives failure, not paramError, and recording does not start.
        if (TextUtils.isEmpty(sign)) {
            sendResult(RouteResult.failure());
        } else {
            AppRunTimeManager.get().startToRecordAppRunTime(sign);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 暂停记录App使用时长
     */
    private void stopToRecordAppRunTime() {
        // Stop needs no value and always answers success, even if no recording was started.
        AppRunTimeManager.get().stopToRecordAppRunTime();
        sendResult(RouteResult.success());
    }

    /**
     * 获取当前标签单次App使用时长
     */
    private void getSingleRunTime() {
        replyLong(AppRunTimeManager.get().getSingleRunTime());
    }

    /**
     * 获取当前标签单天App使用时长
     */
    private void getSingleDayRunTime() {
        replyLong(AppRunTimeManager.get().getSingleDayRunTime());
    }

    /**
     * 记录小朋友出现的等待时间
     */
    private void setLittleFriendAppear() {
        int time = getIntOrDefault("time", -1);
        // -1 means "missing", so a caller can't store -1 as a wait time.
        if (time == -1) {
            sendResult(RouteResult.paramError());
        } else {
            // The time is kept in shared preferences under QQ_WAIT_SHOW_TIME for later reads.
            SpUtil.putInt("QQ_WAIT_SHOW_TIME", time);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 更新小火车黑名单
     */
    private void updateBlackListWithLittleTrain() {
        String data = getString("data");
        // Empty data gives failure, not paramError, and the blacklist is left unchanged.
        if (TextUtils.isEmpty(data)) {
            sendResult(RouteResult.failure());
        } else {
            BoxPao.updateBlackListWithLittleTrain(data);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 调用应用内支付
     */
    private void buyVip() {
        String packageId = getString("packageId");
        String callbackName = getString("callbackName");
        JSONObject parentCheck = getJsonObject("parentCheck");
        // packageId is checked before login, so a missing package gives failure even for a
        // logged-out user.
        if (TextUtils.isEmpty(packageId)) {
            sendResult(RouteResult.failure());
        } else {
            // A logged-out user gets notLogin and no purchaser is created.
            if (!AccountManager.getUserData().isLogin()) {
                sendResult(RouteResult.notLogin());
            } else {
                final VipPurchaser purchaser = new VipPurchaser();
                // Success goes back once purchase returns, whatever it does, since it returns
                // nothing to check.
                purchaser.purchase(packageId, callbackName, parentCheck);
                sendResult(RouteResult.success());
            }
        }
    }

    /**
     * 调用推荐页接口
     */
    private void showRecommendAd() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.paramError());
        } else {
            replyBoolean(BBAdSystemPao.showRecommendAd(type));
        }
    }

    /**
     * 调用家长中心插屏页接口
     */
    private void showParentCenterInfixPage() {
        // The insert page is shown from a posted task rather than directly on the calling thread.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                ParentCenterInsertPao.showParentCenterInsert();
            }
        });
        // Success is sent straight after posting, without waiting for the page.
        sendResult(RouteResult.success());
    }

    /**
     * 活动页总控开关
     */
    private void openActivePage() {
        // Types: "3" needs nothing else, "1" and "2" need a non-empty param, any other value gives
        // failure.
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.failure());
        } else if ("3".equals(type)) {
            BusinessAdUtil.openActivePage(type, "", false);
            sendResult(RouteResult.success());
        } else {
            String param = getString("param");
            // isLandscape is only used for type "1"; type "2" always passes false.
            boolean isLandscape = getBoolean("isLandscape");
            // e.g. type "1" with param set and isLandscape true opens landscape; type "1" with an
            // empty param falls through to failure.
            if ("1".equals(type) && !TextUtils.isEmpty(param)) {
                BusinessAdUtil.openActivePage(type, param, isLandscape);
                sendResult(RouteResult.success());
            } else if ("2".equals(type) && !TextUtils.isEmpty(param)) {
                BusinessAdUtil.openActivePage(type, param, false);
                sendResult(RouteResult.success());
            } else {
                sendResult(RouteResult.failure());
            }
        }
    }

    /**
     * 订阅点击
     */
    public void subsClick() {
        // A missing plan name is reported as "unknown".
        String payPlansName = getStringOrDefault("payPlansName", "unknown");  //订阅名称
        // A missing plan id stays null inside the bean.
        String payPlansId = getStringOrDefault("payPlansId", null);  //订阅的id
        CommonActionRxBean bean = new CommonActionRxBean();
        // The bean carries a fixed action code that its subscribers use to recognise a
        // subscription click.
        bean.setAction(3841);
        bean.setStringValue("plansName", payPlansName);
        bean.setStringValue("plansID", payPlansId);
        // The bean is posted under CommonActionRxBean.TAG, and success is sent without waiting for
        // any subscriber.
        RxBus.get().post(CommonActionRxBean.TAG, bean);
        sendResult(RouteResult.success());
    }

}
