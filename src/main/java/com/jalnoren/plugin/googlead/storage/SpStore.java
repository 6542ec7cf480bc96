/*
 * Stores, reads and removes JSON strings by key in the app's private "SEQ_SP" SharedPreferences
 * file.
 */
package com.jalnoren.plugin.googlead.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.jalnoren.app.App;
import com.jalnoren.plugin.googlead.bean.AdSeqBean;

/**
 * 说明：SP存储管理类
 */
public class SpStore {

    public static final String PREF_NAME = "SEQ_SP";

    private static final ArrayMap<String, AdSeqBean> seqCache = new ArrayMap<>();
    private static final ArrayMap<String, AdSeqBean> seqCacheAlt = new ArrayMap<>();

    private static SharedPreferences getPrefs() {
        return App.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSeq(String key, String json) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, json);
        // apply writes to disk in the background; getSeq in the same process sees the new value at
        // once.
        editor.apply();
    }

    public static String getSeq(String key, String defValue) {
        SharedPreferences prefs = getPrefs();
        // defValue is returned when the key has never been saved or has been removed.
        return prefs.getString(key, defValue);
    }

    public static void removeSeq(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.apply();
    }
}
