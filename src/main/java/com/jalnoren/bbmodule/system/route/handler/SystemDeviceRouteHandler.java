/*
 * Serves the System module's device, storage, keychain, preference, permission and network actions
 * for the game. dispatch stores the request and switches on the action name; each case reads its
 * params through the base getters and answers through sendResult, mostly by forwarding to
 * PlatformSystem, SpUtil, KeyChainProxy or the Pao classes. An action not listed falls to the
 * default case and sends nothing, so when RouteManager passes a request to each System handler,
 * only the one that knows the action answers. The network actions answer success at once and hand
 * a BBPlatformRequestObserver, filled from the callback params, to HttpUtil for the response.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.managers.RequestPermissionManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.HttpUtil;
import com.jalnoren.utils.IntentActionUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.network.BBPlatformRequestObserver;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sinyee.jalnoren.base.proxy.JsonUtil;
import com.sinyee.jalnoren.baseservice.BBAppHelper;
import com.sinyee.jalnoren.baseservice.net.BBNetWorkHelper;
import com.sinyee.jalnoren.baseservice.net.PackageDataApiManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemDeviceRouteHandler extends BaseRouteHandler {

    public SystemDeviceRouteHandler(String platform) {
        super(platform);
    }

    @Override
    public void dispatch(RouteRequest request) {
        super.dispatch(request);
        // RouteRequest turns a null action into empty text, so the switch never sees null and an
        // empty action falls to the default case.
        switch (request.action) {
            case "getMetaData":
                getMetaData();
                break;
            case "exit":
                exitApp();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getVersionName":
                getVersionName();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getCountry":
                getCountry();
                break;
            case "getLocalMacAddress":
                getLocalMacAddress();
                break;
            case "isTablet":
                isTablet();
                break;
            case "getDeviceModel":
                getDeviceModel();
                break;
            case "getAndroidId":
                getAndroidId();
                break;
            case "getCarrier":
                getCarrier();
                break;
            case "getOldDeviceId":
                getOldDeviceId();
                break;
            case "getNewDeviceId":
                getNewDeviceId();
                break;
            case "getSDTotalSize":
                getSDTotalSize();
                break;
            case "getSDCardAvailaleSize":
                getSDCardAvailableSize();
                break;
            case "getSDCardPath":
                getSDCardPath();
                break;
            case "getDeviceInfo":
                getDeviceInfo();
                break;
            case "getStringForKey":
                getStringForKey();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            case "getGUID":
                getGUID();
                break;
            case "getGamePatchPath":
                getGamePatchPath();
                break;
            case "exitGameForSuperApp":
                // 推出游戏回到超级壳子
                exitGameForSuperApp();
                break;
            case "setSharedPreferences":
                // 设置sp
                setSharedPreferences();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            case "removeSharedPreferences":
                removeSharedPreferences();
                break;
            case "setAKeyChain":
                setAKeyChain();
                break;
            case "getAKeyChain":
                getAKeyChain();
                break;
            case "getAllAKeyChain":
                getAllAKeyChain();
                break;
            case "removeAKeyChainKey":
                removeAKeyChainKey();
                break;
            case "getChannel":
                getChannel();
                break;
            case "getSchemeUrlParams":
                getSchemeUrlParams();
                break;
            case "jumpToPermissionPage":
                openPermissionPage();
                break;
            case "jumpToApplicationSettingPage":
                openAppSettings();
                break;
            case "requestPermissions":
                requestPermissions();
                break;
            case "isInternationalApp":
                isInternationalApp();
                break;
            // 获取平台配置信息
            case "getAppConfig":
                getAppConfig();
                break;
            case "getAiolosServiceCache":
                getAiolosServiceCache();
                break;
            case "getRequest":
                sendGetRequest();
                break;
            case "postRequest":
                sendPostRequest();
                break;
            case "uploadFile":
                uploadFile();
                break;
            case "getBaseUrl":
                getBaseUrl();
                break;
            case "setPreventRecordingScreen":
                setPreventRecordingScreen();
                break;
            case "clearPreventRecordingScreen":
                clearPreventRecordingScreen();
                break;
            case "getFrameworkCode":
                getFrameworkCode();
                break;
            // 获取隐私协议需要的信息
            case "getPrivacyProtocolInfo":
                getPrivacyProtocolInfo();
                break;
            case "test":
                showTestToast();
                break;
            default:
                break;
        }
    }

    private BBPlatformRequestObserver buildCallbackObserver(String callbackMethod, String callbackKey) {
        // A new observer is built for each request, holding this handler's platform name and the
        // callback_method and callback_key the game passed; HttpUtil's response handling works
        // from these.
        BBPlatformRequestObserver callbackObserver = new BBPlatformRequestObserver();
        callbackObserver.setPlatform(getPlatform());
        callbackObserver.setCallbackMethod(callbackMethod);
        callbackObserver.setCallbackKey(callbackKey);
        return callbackObserver;
    }

    private void getMetaData() {
        // getString gives empty text for a missing key, so an absent key and an empty one both get
        // the parameter error.
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        // The type comes from the param parmType, defaults to string, and is lower-cased with a
        // fixed English locale so "INT" matches "int" whatever the device locale.
        String paramType = getStringOrDefault("parmType", "string").toLowerCase(Locale.ENGLISH);
        // A type other than the five listed sends no answer at all.
        switch (paramType) {
            case "string":
                // Bundle getters return the default when the key is missing or holds another type,
                // so an int read as string gives empty text.
                replyString(App.get().METADATA.getString(key, ""));
                break;
            case "int":
                replyInt(App.get().METADATA.getInt(key, 0));
                break;
            case "long":
                replyLong(App.get().METADATA.getLong(key, 0L));
                break;
            case "double":
                replyDouble(App.get().METADATA.getDouble(key, 0.0));
                break;
            case "boolean":
                replyBoolean(App.get().METADATA.getBoolean(key, false));
                break;
        }
    }

    private void exitApp() {
        PlatformSystem.exit();
        sendResult(RouteResult.success());
    }

    private void getDebug() {
        replyBoolean(PlatformSystem.getDebug());
    }

    private void getLanguage() {
        replyString(PlatformSystem.getLanguage());
    }

    private void getVersionName() {
        replyString(PlatformSystem.getVersionName());
    }

    private void getPackageName() {
        replyString(PlatformSystem.getPackageName());
    }

    private void getCountry() {
        replyString(PlatformSystem.getCountry());
    }

    /**
     * Empty text when neither lookup in PlatformSystem finds an address.
     */
    private void getLocalMacAddress() {
        replyString(PlatformSystem.getLocalMacAddress());
    }

    private void isTablet() {
        replyBoolean(PlatformSystem.isTablet());
    }

    private void getDeviceModel() {
        replyString(PlatformSystem.getDeviceModel());
    }

    private void getAndroidId() {
        replyString(PlatformSystem.getAndroidId());
    }

    private void getCarrier() {
        replyString(PlatformSystem.getCarrier());
    }

    private void getOldDeviceId() {
        // The old id is the telephony device id, falling back to the Android id; the new id below
        // is the Android id from AiolosAnalytics, the same value PlatformSystem.getAndroidId
        // returns.
        replyString(PlatformSystem.getDeviceId());
    }

    private void getNewDeviceId() {
        replyString(AiolosAnalytics.get().getAndroidId(App.get()));
    }

    private void getSDTotalSize() {
        // Sizes are sent as decimal text, not numbers, and as "0" when storage is missing.
        replyString(PlatformSystem.getSDTotalSize());
    }

    private void getSDCardAvailableSize() {
        replyString(PlatformSystem.getSDAvailableSize());
    }

    private void getSDCardPath() {
        replyString(PlatformSystem.getSDCardPath());
    }

    private void getDeviceInfo() {
        // The device info is JSON text, but replyString sends it as a plain string, so the game
        // must parse it.
        replyString(PlatformSystem.getDeviceInfo());
    }

    private void getStringForKey() {
        String key = getStringOrDefault("key", "");
        String paramType = getStringOrDefault("parmType", "string");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        paramType = paramType.toLowerCase(Locale.ENGLISH);
        // As in getMetaData, a type not listed sends nothing.
        switch (paramType) {
            case "string":
                replyString(SpUtil.getString(key, ""));
                break;
            case "int":
                replyInt(SpUtil.getInt(key, 0));
                break;
            case "long":
                replyLong(SpUtil.getLong(key, 0L));
                break;
            case "double":
                // A double is read from the stored float and widened, so 0.1f arrives as
                // 0.10000000149011612.
                replyDouble(SpUtil.getFloat(key, 0f));
                break;
            case "boolean":
                replyBoolean(SpUtil.getBoolean(key, false));
                break;
        }
    }

    /**
     * 存储keychain
     */
    private void setKeyChain() {
        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");
        // Unlike setAKeyChain and setSharedPreferences, an empty value is refused here; removing a
        // key is done through deleteKeyChain.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        PlatformSystem.setKeyChain(key, value);
        sendResult(RouteResult.success());
    }

    private void getKeyChain() {
        String key = getStringOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        // Goes through PlatformSystem, so the key has no platform prefix and shares the namespace
        // of the GUID entry.
        replyString(PlatformSystem.getKeyChain(key));
    }

    private void deleteKeyChain() {
        String key = getStringOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        PlatformSystem.deleteKeyChain(key);
        sendResult(RouteResult.success());
    }

    private void getGUID() {
        // The same id on every call after the first, since PlatformSystem keeps it in the
        // keychain; deleteKeyChain with key GUID makes the next call create a new one.
        replyString(PlatformSystem.getGUID());
    }

    private void getGamePatchPath() {
        String version = getStringOrDefault("version", "");
        // Only a game that is not u3d records its version; a u3d game goes straight to the patch
        // path.
        if (!App.get().u3d) {
            if (TextUtils.isEmpty(version)) {
                // An empty version is answered with empty text, and no path is looked up.
                replyString("");
                return;
            }
            String oldGameVersion = SpUtil.getString("game2dversion", "");
            // No stored version means this is the first version ever recorded, so the hot-fix info
            // request is started; later versions only overwrite the stored value.
            if (TextUtils.isEmpty(oldGameVersion)) {
                SpUtil.putString("game2dversion", version);
                HotFixPao.startRequestServiceHotFixInfo();
            } else {
                SpUtil.putString("game2dversion", version);
            }
        }
        replyString(HotFixPao.getGamePatchPath());
    }

    private void exitGameForSuperApp() {
        ShutdownPao.exitGameForSuperApp();
        sendResult(RouteResult.success());
    }

    /**
     * sp
     */

    private void setSharedPreferences() {
        String key = getStringOrDefault("key", "");
        // Values are stored as strings only; an empty value is allowed and stores empty text.
        String value = getStringOrDefault("value", "");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        SpUtil.putString(key, value);
        sendResult(RouteResult.success());
    }

    private void getSharedPreferences() {
        String key = getStringOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        // Reads the same string store, so getStringForKey with type string returns the same value.
        replyString(SpUtil.getString(key, ""));
    }

    private void removeSharedPreferences() {
        String key = getStringOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        SpUtil.remove(key);
        sendResult(RouteResult.success());
    }

    /**
     * keychain
     */

    // 设置
    private void setAKeyChain() {
        // The A variants prefix the key with this handler's platform name, so key "score" is
        // stored as "System.score"; this keeps them apart from setKeyChain's plain keys unless one
        // of those itself starts with "System.".
        String key = getString("key");
        String value = getString("value");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        // A missing value arrives as empty text and is stored that way, unlike setKeyChain, which
        // refuses it.
        KeyChainProxy.get().platformPutExtra(key, value, getPlatform());
        sendResult(RouteResult.success());
    }

    // 获取
    private void getAKeyChain() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        replyString(KeyChainProxy.get().platformGetExtra(key, "", getPlatform()));
    }

    // 获取全部
    private void getAllAKeyChain() {
        // Sends every entry of the shared file, prefixed and plain keys alike, as one JSON object
        // text inside a string, such as {"System.score":"9","token":"x"}.
        replyString(KeyChainProxy.get().getAllData());
    }

    // 删除
    private void removeAKeyChainKey() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        KeyChainProxy.get().platformRemoveKey(key, getPlatform());
        sendResult(RouteResult.success());
    }

    private void getChannel() {
        replyString(ChannelUtil.getModificationChannel());
    }

    /**
     * 获取scheme地址
     */
    private void getSchemeUrlParams() {
        String schemeUrlParams = SpUtil.getString("SCHEME_URL_PARAMS", "");
        // The stored scheme params are cleared right after they are read, so each value is
        // delivered once and a second call gets empty text.
        SpUtil.putString("SCHEME_URL_PARAMS", "");
        replyString(schemeUrlParams);
    }

    /**
     * 打开权限设置页面
     */
    private void openPermissionPage() {
        PermissionUtil.jumpToPermissionPage();
        sendResult(RouteResult.success());
    }

    private void openAppSettings() {
        App.get().startActivity(IntentActionUtil.getAppSettingIntent());
        sendResult(RouteResult.success());
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {
        // Before Android 6 permissions are granted at install, so the call succeeds without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sendResult(RouteResult.success());
            return;
        }
        String permissionsJson = getString("permissions");
        if (!TextUtils.isEmpty(permissionsJson)) {
            String[] permissions = null;
            try {
                Type type = new TypeToken<String[]>() {
                }.getType();
                // The permissions param is JSON array text parsed by Gson, for example
                // ["android.permission.CAMERA"]; bad JSON is only logged.
                permissions = new Gson().fromJson(permissionsJson, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (permissions == null || permissions.length == 0) {
                // An empty or unparsable list falls back to RequestPermissionManager's own request
                // from the main activity.
                RequestPermissionManager.requestPermissions(App.get().mainActivity);
                sendResult(RouteResult.success());
            } else {
                // A given list is requested from the current activity with
                // RequestPermissionManager.REQUEST_CODE, so the grant results arrive in that
                // activity's onRequestPermissionsResult.
                App.get().getCurAct().requestPermissions(permissions, RequestPermissionManager.REQUEST_CODE);
                // Success only means the request was started; the user's choice is not part of
                // this result.
                sendResult(RouteResult.success());
            }
        } else {
            RequestPermissionManager.requestPermissions(App.get().mainActivity);
            sendResult(RouteResult.success());
        }
    }

    /**
     * 是否为外服包
     */
    private void isInternationalApp() {
        replyBoolean(ApkUtil.isInternationalApp());
    }

    /**
     * 获取平台配置信息
     */
    private void getAppConfig() {
        // JsonUtil turns the config object into JSON text, which is sent as a string.
        replyString(JsonUtil.toJson(BBAppHelper.getAppConfig()));
    }

    /**
     * 获取数据缓存
     */
    private void getAiolosServiceCache() {
        replyString(AiolosAnalytics.get().getDevInitData());
    }

    /**
     * 发送get请求
     */
    private void sendGetRequest() {
        String urlStr = getString("url");
        if (TextUtils.isEmpty(urlStr)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        String headerParams = getString("headers");
        // headers is passed on as the raw text from the params.
        HttpUtil.getRequest(urlStr, headerParams, buildCallbackObserver(getString("callback_method"), getString("callback_key")));
        // Success here only means the request was handed to HttpUtil; the response goes through
        // the observer built from callback_method and callback_key.
        sendResult(RouteResult.success());
    }

    /**
     * 发送post请求
     */
    private void sendPostRequest() {
        String urlStr = getString("url");
        if (TextUtils.isEmpty(urlStr)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        String headerParams = getString("headers");
        // post_params is passed as text here, while uploadFile parses its own post_params into a
        // JSONObject.
        String postParams = getString("post_params");
        HttpUtil.postRequest(urlStr, headerParams, postParams, buildCallbackObserver(getString("callback_method"), getString("callback_key")));
        sendResult(RouteResult.success());
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        String urlStr = getString("url");
        // Checks run in order (url, file path, file existence, storage permission), and the first
        // one that fails decides the answer.
        if (TextUtils.isEmpty(urlStr)) {
            sendResult(RouteResult.invalidParams());
            return;
        }
        String filePath = getString("file_path");
        if (TextUtils.isEmpty(filePath)) {
            sendResult(RouteResult.failure("file_path为空"));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            sendResult(RouteResult.failure("文件不存在"));
            return;
        }
        // Without the storage permission named by StringUtil.getPermission, no upload starts.
        if (!PermissionUtil.hasPermission(StringUtil.getPermission("WRITE_EXTERNAL_STORAGE"))) {
            sendResult(RouteResult.failure("无SD卡存储权限"));
            return;
        }
        String mediaType = getString("media_type");
        // Upload headers come from header_params, not from headers as in the get and post actions.
        String headerParams = getString("header_params");
        String postParams = getString("post_params");
        JSONObject postParamsObject = null;
        try {
            // A missing post_params gives empty text, which JSONObject rejects, so the upload then
            // starts from an empty object.
            postParamsObject = new JSONObject(postParams);
        } catch (JSONException e) {
            e.printStackTrace();
            postParamsObject = new JSONObject();
        }
        try {
            // The params object holds the File object itself, not its path, under the key "file".
            postParamsObject.put("file", file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // media_type is passed on as given, and may be empty text.
        HttpUtil.uploadFile(urlStr, headerParams, postParamsObject, mediaType, buildCallbackObserver(getString("callback_method"), getString("callback_key")));
        sendResult(RouteResult.success());
    }

    /**
     * 获取Url
     */
    private void getBaseUrl() {
        String type = getStringOrDefault("type", "0");
        // Type "2" gives the package-data server and "1" the account server; any other value,
        // including the default "0", gives the common server.
        if ("2".equals(type)) {
            // 分包服url
            replyString(PackageDataApiManager.getInstance().getBaseUrl());
        } else if ("1".equals(type)) {
            // 账号服url
            replyString(BBNetWorkHelper.getAccountBaseUrl());
        } else {
            // 通用服url
            replyString(BBNetWorkHelper.getCommonBaseUrl());
        }
    }

    /**
     * 设置屏幕录制模式
     */
    private void setPreventRecordingScreen() {
        UIUtil.setPreventRecordingScreen();
        sendResult(RouteResult.success());
    }

    /**
     * 清除屏幕录制模式
     */
    private void clearPreventRecordingScreen() {
        UIUtil.clearPreventRecordingScreen();
        sendResult(RouteResult.success());
    }

    /**
     * 获取平台编码
     */
    private void getFrameworkCode() {
        // The same fixed code every time, sent as text rather than as a number.
        replyString("8640000");
    }

    /**
     * 获取隐私协议需要的信息
     */
    private void getPrivacyProtocolInfo() {
        // Collects what the privacy page needs into one JSON object sent as text; a failing put is
        // logged, and the keys added before it stay.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName", UIUtil.getString("app_name"));
            jsonObject.put("channel", App.get().channel);
            jsonObject.put("appId", App.getAppInfo().getPackName());
            jsonObject.put("company", App.getAppInfo().getCertType());
            jsonObject.put("sign", App.getAppInfo().getCompanySign());
            jsonObject.put("appSdK", WebAgreementManager.getPlugins());
            jsonObject.put("permissions", WebAgreementManager.getPermission());
            // The phone config's values are sent as given when the screen is vertical and swapped
            // otherwise, so width 1080 and height 2340 become width 2340 and height 1080; both are
            // sent as text.
            if (App.get().isScreenVertical) {
                jsonObject.put("width", "" + App.getPhoneConf().getWidth());
                jsonObject.put("height", "" + App.getPhoneConf().getHeight());
            } else {
                jsonObject.put("width", "" + App.getPhoneConf().getHeight());
                jsonObject.put("height", "" + App.getPhoneConf().getWidth());
            }
            // isModal is the text "1", not a boolean.
            jsonObject.put("isModal", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        replyString(jsonObject.toString());
    }

    private void showTestToast() {
        ToastUtil.toastLong("测试路由成功");
        sendResult(RouteResult.success());
    }

}
