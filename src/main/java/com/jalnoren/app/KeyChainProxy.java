package com.jalnoren.app;

import android.text.TextUtils;

import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.PathUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A small key-value keychain kept in one file through KeyChainUtil. Keys of a platform are
 * stored as "platform.key"; plain keys as they are. Every call reads the file, so the data is
 * always the file's.
 */
public class KeyChainProxy {

    private static final KeyChainProxy INSTANCE = new KeyChainProxy();

    private KeyChainProxy() {
    }

    public static KeyChainProxy get() {
        return INSTANCE;
    }

    private static String filePath() {
        return PathUtil.getSelfPath() + "/keyChain/platform_keychain";
    }

    private static String fullKey(String key, String platform) {
        return TextUtils.isEmpty(platform) ? key : platform + "." + key;
    }

    private HashMap<String, String> read() {
        HashMap<String, String> map = KeyChainUtil.get().readKeyChainFile(filePath());
        return map == null ? new HashMap<String, String>() : map;
    }

    private void write(HashMap<String, String> map) {
        KeyChainUtil.get().writeKeyChainFile(filePath(), map);
    }

    public synchronized void platformPutExtra(String key, String value, String platform) {
        HashMap<String, String> map = read();
        map.put(fullKey(key, platform), value == null ? "" : value);
        write(map);
    }

    public synchronized String platformGetExtra(String key, String def, String platform) {
        String value = read().get(fullKey(key, platform));
        return value == null ? def : value;
    }

    public synchronized void platformRemoveKey(String key, String platform) {
        HashMap<String, String> map = read();
        if (map.remove(fullKey(key, platform)) != null) {
            write(map);
        }
    }

    public void putExtra(String key, String value) {
        platformPutExtra(key, value, null);
    }

    public String getExtra(String key, String def) {
        return platformGetExtra(key, def, null);
    }

    public void removeKey(String key) {
        platformRemoveKey(key, null);
    }

    /** All entries as a JSON object text. */
    public synchronized String getAllData() {
        return new JSONObject(read()).toString();
    }
}
