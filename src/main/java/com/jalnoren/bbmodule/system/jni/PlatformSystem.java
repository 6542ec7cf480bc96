/*
 * Answers the game's questions about the device and the app through static methods over Android
 * APIs, the App singleton and its METADATA bundle, and passes ad, box, verify and parent-center
 * requests on to their Pao classes. Where a service, permission or storage is missing, results
 * come back as empty text or "0" rather than null. Keychain and GUID calls go through
 * KeyChainProxy and share its single file; the GUID is created on the first call and reused after
 * that. Many methods reach App.get(), directly or through context(), so the app object must exist
 * before they are called.
 */
package com.jalnoren.bbmodule.system.jni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.google.gson.Gson;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugin.googlead.sequence.GoogleAdSystem;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.HttpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.jalnoren.utils.network.BBPlatformRequestObserver;
import com.sinyee.jalnoren.utils.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts and platform actions the game asks for (static, over Android APIs).
 */
public class PlatformSystem {

    /** Request code of a parent check the game asks for (reported through onActivityResult). */
    public static final int GAME_VERIFY_CODE = 8120;
    /**
     * The GUID sits unprefixed in the same store as the game's setKeyChain keys, so if the game
     * sets or deletes "GUID" it replaces or resets this id.
     */
    private static final String GUID_KEY = "GUID";

    private PlatformSystem() {
    }

    private static Context context() {
        // App.get() serves as the Context for system services and package lookups, so the app
        // object must already be created.
        return App.get();
    }

    /** Closes the app's activities and ends the process. */
    public static void exit() {
        // Uses the current activity if there is one, else the main activity; finishAffinity closes
        // it together with the activities below it in its task that share its affinity.
        Activity activity = App.get().getCurAct();
        if (activity == null) {
            activity = App.get().mainActivity;
        }
        if (activity != null) {
            activity.finishAffinity();
        }
        // Ends the process whether or not an activity was found.
        Process.killProcess(Process.myPid());
    }

    public static boolean getDebug() {
        return App.get().debug;
    }

    public static String getLanguage() {
        return UIUtil.getLanguage();
    }

    public static String getVersionName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            // A null versionName becomes empty text, and so does any failure of the package
            // lookup.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** MAC address of wlan0, else what WifiInfo reports, else "". */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress() {
        try {
            // Looks for an interface named wlan0 with a non-empty hardware address. Any exception
            // here, including a null interface list, falls through to the WifiManager path.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Writes each byte as two uppercase hex digits, joined by colons. %02X
                        // prints a negative byte as its unsigned value, so bytes 0x02 and 0xAB
                        // give "02:AB".
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null manager, connection info or address each give empty text.
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTablet() {
        return UIUtil.isTablet();
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getAndroidId() {
        return AiolosAnalytics.get().getAndroidId(context());
    }

    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // Empty text when there is no telephony service or it reports no operator name.
        return name == null ? "" : name;
    }

    /** The phone's device id where the app may read it, else the Android id. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // An empty id counts as none, so the Android id is used instead.
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception ignored) {
            // no permission, or not allowed since Android 10
        }
        return getAndroidId();
    }

    /** Total bytes of the external storage, as text; "0" when not mounted. */
    public static String getSDTotalSize() {
        // externalStat returns null when storage is unmounted and also when StatFs rejects the
        // path; "0" is reported in both cases.
        StatFs stat = externalStat();
        // StatFs sizes are longs and valueOf writes them as exact decimal text, so 64000000000
        // stays 64000000000.
        return String.valueOf(stat == null ? 0 : stat.getTotalBytes());
    }

    /** Available bytes of the external storage, as text; "0" when not mounted. */
    public static String getSDAvailableSize() {
        StatFs stat = externalStat();
        return String.valueOf(stat == null ? 0 : stat.getAvailableBytes());
    }

    public static String getSDCardPath() {
        // Any state other than MEDIA_MOUNTED, including read-only, gives empty text, which
        // externalStat treats as no storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static StatFs externalStat() {
        String path = getSDCardPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // StatFs throws IllegalArgumentException for a path it cannot read; that case returns
            // null, the same as no storage.
            return new StatFs(path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getDeviceInfo() {
        // Builds one JSON object of device facts. A failing put is ignored and the keys added
        // before it stay; a null Build field leaves its key out rather than storing null.
        JSONObject json = new JSONObject();
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        try {
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", getDeviceModel());
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("screenWidth", dm.widthPixels);
            json.put("screenHeight", dm.heightPixels);
            // density is widened to double so it is stored as a JSON number: 2.75f becomes 2.75.
            json.put("density", (double) dm.density);
            json.put("language", getLanguage());
            json.put("country", getCountry());
            json.put("isTablet", isTablet());
            json.put("androidId", getAndroidId());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static void setKeyChain(String key, String value) {
        // Stored without a platform prefix, unlike the handler's setAKeyChain, which prefixes the
        // key with the handler's name.
        KeyChainProxy.get().putExtra(key, value);
    }

    public static String getKeyChain(String key) {
        // A missing key reads as empty text, the same as a stored empty value.
        return KeyChainProxy.get().getExtra(key, "");
    }

    public static void deleteKeyChain(String key) {
        KeyChainProxy.get().removeKey(key);
    }

    /** A random id made once and kept in the keychain. */
    public static synchronized String getGUID() {
        // The method is synchronized so that two first calls cannot each create and save a
        // different id. KeyChainProxy locks single reads and writes only, not this
        // read-then-write.
        String guid = KeyChainProxy.get().getExtra(GUID_KEY, "");
        if (TextUtils.isEmpty(guid)) {
            // An empty stored value counts as missing, so a new random UUID of 36 characters is
            // created and saved.
            guid = UUID.randomUUID().toString();
            KeyChainProxy.get().putExtra(GUID_KEY, guid);
        }
        return guid;
    }

    /** The app's age range, setting APP_AGE. */
    public static String getAppAge() {
        // Empty text when METADATA is null or lacks APP_AGE.
        return metaString("APP_AGE");
    }

    /** The age range as analytics report it, setting APP_AGE_UMENG (APP_AGE when absent). */
    public static String getAge4Umeng() {
        String age = metaString("APP_AGE_UMENG");
        return TextUtils.isEmpty(age) ? getAppAge() : age;
    }

    /** The app's language group: the language code of LanguageUtil. */
    public static String getLangGroup() {
        // Converts LanguageUtil's integer code to decimal text so the game receives a string.
        return String.valueOf(LanguageUtil.getLanguageInt());
    }

    private static String metaString(String key) {
        Bundle meta = App.get().METADATA;
        // Bundle.get returns any stored type, so ints and booleans are turned into text with
        // String.valueOf; a missing bundle or key gives empty text.
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Asks the ad server (common base URL) for a placement's ads ("4" welcome, "19" media wall,
     * "0" both) and hands them to GoogleAdSystem; without an answer the saved data is loaded.
     */
    public static void requestAdList(String type) {
        // Type "0" expands to both placements. Any other type is requested alone, and is skipped
        // when GoogleAdSystem has no id for it.
        for (final String position : "0".equals(type) ? new String[]{"4", "19"} : new String[]{type}) {
            String adId = GoogleAdSystem.getInstance().getAdIdByType(position);
            if (TextUtils.isEmpty(adId)) {
                continue; // placement closed or unknown
            }
            // adId is escaped with Uri.encode; position goes into the URL as given.
            String url = ApiManager.getCommonBaseUrl() + "adList?position=" + position + "&adId=" + Uri.encode(adId);
            // Each placement gets its own observer holding its final position, so every answer is
            // applied to the placement that asked for it.
            HttpUtil.getRequest(url, null, new BBPlatformRequestObserver() {
                @Override
                public void onSuccess(String body) {
                    // Gson maps the body onto GoogleDataBean, which is shown for this placement.
                    GoogleAdSystem.getInstance().showAd(new Gson().fromJson(body, GoogleDataBean.class), position);
                }

                @Override
                public void onFail(String error) {
                    GoogleAdSystem.getInstance().dispatchAdType(position);
                }
            });
        }
    }

    public static String getADData(String kind) {
        return GoogleAdPao.getADData(kind);
    }

    public static void handleLocalData(String type) {
        GoogleAdPao.handleLocalData(type);
    }

    public static String getDefaultData(String kind) {
        return AdManagerPao.getDefaultSelfAdData(kind);
    }

    public static boolean isOpenLocalBox() {
        return BoxPao.isOpenLocalBox();
    }

    public static void openLocalBox() {
        BoxPao.openLocalBox();
    }

    /** Opens url in the system browser (every type); an empty url opens the browser app. */
    public static void openWebNavigator(String url, int type) {
        Intent intent = TextUtils.isEmpty(url)
                ? Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the application context, not an activity, starts the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the error is only logged.
            e.printStackTrace();
        }
    }

    public static void showVerify(int kind, String place) {
        // Verifies started by the game all use GAME_VERIFY_CODE, so their result can be told apart
        // from other requests in onActivityResult.
        VerifyPao.showVerify(kind, GAME_VERIFY_CODE, place);
    }

    public static void showParentCenter() {
        ParentCenterPao.showParentCenter();
    }
}
