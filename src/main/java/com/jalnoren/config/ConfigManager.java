package com.jalnoren.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.bean.CommonConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配置管理：读取 assets/config/app_config.json；应用文件目录下的 app_config.json 存在时取代它。
 * The file is a JSON array of entries {key, param, value, startTime, endTime} (times in ms, 0 means
 * unbounded).
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    static final String ASSET_PATH = "config/app_config.json";
    public static final String FILE_NAME = "app_config.json";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Gson gson = new Gson();
    private volatile List<Entry> entries = Collections.emptyList();

    static class Entry {
        String key;
        String param;
        JsonElement value;
        long startTime;
        long endTime;
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the configuration again and refreshes CommonConfig. A file that cannot be read or
     * parsed is ignored and the asset is used.
     */
    public synchronized void load() {
        Context context = App.get();
        List<Entry> loaded = null;
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try {
                loaded = parse(readAll(new FileInputStream(file)));
            } catch (Exception e) {
                Log.w(TAG, "ignoring " + file + ": " + e);
            }
        }
        if (loaded == null) {
            try {
                loaded = parse(readAll(context.getAssets().open(ASSET_PATH)));
            } catch (Exception e) {
                Log.w(TAG, "no configuration: " + e);
            }
        }
        entries = loaded == null ? Collections.<Entry>emptyList() : loaded;
        CommonConfig.get().update(getConfig(ConfigConstants.COMMON_CONFIG, null, CommonConfig.class));
    }

    private List<Entry> parse(String json) {
        List<Entry> list = gson.fromJson(json, new TypeToken<List<Entry>>() {
        }.getType());
        List<Entry> result = new ArrayList<>();
        if (list != null) {
            for (Entry entry : list) {
                if (entry != null && entry.key != null) {
                    result.add(entry);
                }
            }
        }
        return Collections.unmodifiableList(result);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Entries with the key and, when param is non-empty, that param, in file order. */
    private List<Entry> find(String key, String param) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.key.equals(key) && (TextUtils.isEmpty(param) || param.equals(entry.param))) {
                result.add(entry);
            }
        }
        return result;
    }

    private static boolean hasValue(Entry entry) {
        return entry.value != null && !entry.value.isJsonNull();
    }

    /** A string value as it is, any other value as JSON text. */
    private static String asString(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Parses a value; a string holding JSON is parsed as that JSON. */
    private <T> T parseValue(JsonElement value, Class<T> clazz) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && clazz != String.class) {
            value = JsonParser.parseString(value.getAsString());
        }
        return gson.fromJson(value, clazz);
    }

    /**
     * Every value of the key parsed as clazz; values that do not parse are left out.
     */
    public <T> List<T> getAllConfig(String key, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (Entry entry : find(key, null)) {
            if (!hasValue(entry)) {
                continue;
            }
            try {
                T item = parseValue(entry.value, clazz);
                if (item != null) {
                    result.add(item);
                }
            } catch (Exception e) {
                Log.w(TAG, key + ": " + e);
            }
        }
        return result;
    }

    /**
     * The first value of the key parsed as clazz, or defaultValue when there is none or it does
     * not parse.
     */
    public <T> T getConfig(String key, T defaultValue, Class<T> clazz) {
        for (Entry entry : find(key, null)) {
            if (!hasValue(entry)) {
                continue;
            }
            try {
                T item = parseValue(entry.value, clazz);
                return item != null ? item : defaultValue;
            } catch (Exception e) {
                Log.w(TAG, key + ": " + e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The value of the first entry with the key (and the param when it is non-empty) as a string,
     * or defaultValue.
     */
    public String getConfig(String key, String param, String defaultValue) {
        for (Entry entry : find(key, param)) {
            if (hasValue(entry)) {
                return asString(entry.value);
            }
        }
        return defaultValue;
    }

    /**
     * Every value of the key (and the param when it is non-empty) as a string.
     */
    public List<String> getAllJsonConfig(String key, String param) {
        List<String> result = new ArrayList<>();
        for (Entry entry : find(key, param)) {
            if (hasValue(entry)) {
                result.add(asString(entry.value));
            }
        }
        return result;
    }

    /** End time of the key's first entry; 0 when unbounded or absent. */
    public long getEndTime(String key) {
        List<Entry> found = find(key, null);
        return found.isEmpty() ? 0 : found.get(0).endTime;
    }

    /**
     * Whether an entry of the key is in effect at the time (ms); a time of 0 or less means now.
     */
    public boolean isEffectiveTime(String key, long time) {
        long at = time > 0 ? time : System.currentTimeMillis();
        for (Entry entry : find(key, null)) {
            if ((entry.startTime <= 0 || entry.startTime <= at) && (entry.endTime <= 0 || at <= entry.endTime)) {
                return true;
            }
        }
        return false;
    }
}
