/*
 * Routes game-side requests by action name to rest pages, config images, analytics, music-box and
 * math video playback, and in-game native ads. dispatch hands the request to the base class first,
 * then calls one private method per action. Each of those methods reads its values through the
 * inherited getters and answers through sendResult or replyBoolean. Every method sends exactly one
 * result.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.CharacterRestPao;
import com.jalnoren.plugins.pao.MathCustomPao;
import com.jalnoren.plugins.pao.MusicBoxCustomPao;
import com.jalnoren.utils.ApkUtil;
import com.sinyee.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：游戏相关路由
 *
 */

public class GameRouteHandler extends BaseRouteHandler {

    public GameRouteHandler(String tag) {
        super(tag);
    }

    @Override
    protected void dispatch(RouteRequest routeRequest) {
        // The base class gets the request before the switch, so whatever it does with it is done
        // before any handler below reads values.
        super.dispatch(routeRequest);
        String action = routeRequest.action;
        // A null action makes the string switch throw NullPointerException; an unknown action hits
        // default and no result is sent at all.
        switch (action) {
            case "showCharactersRest":
                showCharactersRest();
                break;

            case "requestConfigImage":
                requestConfigImage();
                break;

            case "startTrackWith3DLittleGame":
                startTrackWith3DLittleGame();
                break;
            // 在玩接口
            case "playMusicBoxVideo":
                playMusicBoxVideo();
                break;
            case "playMathVideo":
                playMathVideo();
                break;

            case "isGameNativeAdLoad":
                isGameNativeAdLoad();
                break;
            case "showGameNativeAd":
                showGameNativeAd();
                break;
            case "removeGameNativeAd":
                removeGameNativeAd();
                break;
            case "checkBanner":
                checkBanner();
                break;
            default:
                break;
        }
    }

    /**
     * 显示角色休息页
     */
    public void showCharactersRest() {
        // Absent values fall back to defaults: time -1, forceRest false, and type 0 a few lines
        // below.
        int time = getIntOrDefault("time", -1);
        boolean forceRest = getBooleanOrDefault("forceRest", false);
        String clientInfo = getString("clientInfo");
        String accessToken = getString("accessToken");
        String appId = getString("appId");
        // 休息的方式，默认是0
        int type = getIntOrDefault("type", 0);
        long nightEndCountdown = getLongOrDefault("nightEndCountdown", 0);
        // Rest type 1 needs a positive countdown, e.g. type=1 with nightEndCountdown=0 gives
        // failure and no rest page, while type=0 with no countdown passes 0 through and succeeds.
        if (type == 1 && nightEndCountdown <= 0) {
            sendResult(RouteResult.failure());  //type为1必传nightEndCountdown
        } else {
            CharacterRestPao.showRest(type, time, forceRest, clientInfo, accessToken, appId, nightEndCountdown);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 请求游戏侧的配置图
     */
    private void requestConfigImage() {
        String appId = getString("appId");
        String clientInfo = getString("clientInfo");
        // The access token is read under "token" here, not "accessToken" as in showCharactersRest,
        // and the image path is read under "finish".
        String accessToken = getString("token");
        String babyId = getString("babyId");
        String pathImg = getString("finish");
        String vipRemainDay = getString("vipRemainDay");
        String buttonCallBackMethod = getString("buttonCallBackMethod");

        CharacterRestPao.requestConfigImage(appId, clientInfo, accessToken, babyId, pathImg, vipRemainDay, buttonCallBackMethod);
        // Success is reported whatever the values were, since nothing is checked before the call.
        sendResult(RouteResult.success());
    }

    /**
     * 3D小游戏的埋点上报
     */
    private void startTrackWith3DLittleGame() {
        // The tracked value depends only on whether that package is installed on the device.
        String trackValue = ApkUtil.isInstalled("com.sinyee.jalnoren.talk2kiki") ? "打开" : "跳转渠道";
        Map<String, String> map = new HashMap<>();
        map.put("com.sinyee.jalnoren.talk2kiki", trackValue);
        // The event is always sent with a one-entry map keyed by that same package name.
        AiolosAnalysisManager.getInstance().startTrack("ZMT017", map);
        sendResult(RouteResult.success());
    }

    /**
     * 音乐盒 视频播放
     */
    private void playMusicBoxVideo() {
        String path = getString("path");
        // A missing or empty path gives failure and playVideo is never called.
        if (TextUtils.isEmpty(path)) {
            sendResult(RouteResult.failure());
        } else {
            MusicBoxCustomPao.INSTANCE.playVideo(path);
            sendResult(RouteResult.success());
        }
    }

    private void playMathVideo() {
        // Unlike playMusicBoxVideo, the path comes from getPathParam rather than from the "path"
        // value directly.
        String path = getPathParam();
        if (TextUtils.isEmpty(path)) {
            sendResult(RouteResult.failure());
        } else {
            MathCustomPao.INSTANCE.playVideo(path);
            sendResult(RouteResult.success());
        }
    }

    // region 游戏内banner

    private void checkBanner() {
        replyBoolean(AdManagerPao.checkBanner());
    }

    private void removeGameNativeAd() {
        AdManagerPao.removeGameNativeAd();
        sendResult(RouteResult.success());
    }

    private void showGameNativeAd() {
        try {
            // x and y have no default and must parse as floats; width and height default to 0.55
            // of the screen.
            float x = Float.parseFloat(getString("x"));
            float y = Float.parseFloat(getString("y"));
            float width = Float.parseFloat(getStringOrDefault("width", "0.55"));
            float height = Float.parseFloat(getStringOrDefault("height", "0.55"));

            float screenWidth;
            float screenHeight;
            // Portrait uses width and height as they are, otherwise the two are swapped, so the
            // fractions always scale against the current horizontal and vertical extents.
            if (App.get().isScreenVertical) {
                screenWidth = App.getPhoneConf().getWidth();
                screenHeight = App.getPhoneConf().getHeight();
            } else {
                screenWidth = App.getPhoneConf().getHeight();
                screenHeight = App.getPhoneConf().getWidth();
            }
            // Fractions become pixels, e.g. x=0.2, width default 0.55 on a 1080-wide portrait
            // screen gives left 216 and width 594.
            boolean isSuccess = AdManagerPao.showGameNativeAd(
                    LayoutUtil.float2Int(x * screenWidth),
                    LayoutUtil.float2Int(y * screenHeight),
                    LayoutUtil.float2Int(width * screenWidth),
                    LayoutUtil.float2Int(height * screenHeight));
            replyBoolean(isSuccess);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sendResult(RouteResult.paramError());
        }
    }

    private void isGameNativeAdLoad() {
        replyBoolean(AdManagerPao.isGameNativeAdLoad());

    }
    // endregion
}
