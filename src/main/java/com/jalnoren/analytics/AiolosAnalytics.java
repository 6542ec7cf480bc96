package com.jalnoren.analytics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.sinyee.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 埋点：转发给分析SDK
 */
public class AiolosAnalytics {

    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    private AiolosAnalytics() {
    }

    public void recordEvent(String id, String value) {
        AnalysisManager.recordEvent(id, value);
    }

    public void recordEvent(String id, String p1, String p2) {
        AnalysisManager.recordEvent(id, p1, p2);
    }

    /**
     * Tracks an event with its parameters; index goes in as the parameter "index".
     */
    public void startTrack(String id, String index, HashMap<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("index", index);
        AiolosAnalysisManager.getInstance().startTrack(id, all);
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Device and app information as a JSON object.
     */
    public String getDevInitData() {
        App app = App.get();
        JSONObject json = new JSONObject();
        try {
            json.put("androidId", getAndroidId(app));
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("language", Locale.getDefault().toLanguageTag());
            json.put("packageName", app.packName);
            json.put("channel", app.channel);
            json.put("screenWidth", App.getPhoneConf().getWidth());
            json.put("screenHeight", App.getPhoneConf().getHeight());
            json.put("versionName", PlatformSystem.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
