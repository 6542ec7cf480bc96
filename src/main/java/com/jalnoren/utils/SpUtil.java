/*
 * Static getters and setters over one private SharedPreferences file that is fetched by name on
 * each call. Each getter catches ClassCastException, so a key stored with another type, such as an
 * int read by getString, gives the caller's default. Setters use apply(), which updates memory at
 * once and writes to disk in the background.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * The app's key-value store: SharedPreferences "jalnoren_sp". A read with the wrong type gives
 * the default.
 */
public class SpUtil {

    private static final String SP_NAME = "jalnoren_sp";

    /**
     * Android returns the same cached instance for a given name, so fetching it on every call is
     * cheap.
     */
    private static SharedPreferences sp() {
        return App.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        try {
            return sp().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        try {
            return sp().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        try {
            return sp().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static float getFloat(String key, float defValue) {
        try {
            return sp().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return sp().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * True for a key of any type, even one whose typed getter would fall back to the default.
     */
    public static boolean isContain(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        // Removing a key that is not there changes nothing.
        sp().edit().remove(key).apply();
    }
}
