// Stand-in for the SDK's network layer: request headers built from the app; services have no server here, so their calls throw.
package com.sinyee.jalnoren.bbnetwork;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.Locale;

public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * A service object of the interface; each of its calls throws UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "toString":
                            return "NetworkManager service " + service.getName();
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            throw new UnsupportedOperationException(
                                    "no server for " + service.getSimpleName() + "." + method.getName());
                    }
                });
    }

    /**
     * All request headers as a JSON object string: package, version, channel, language.
     */
    public String getHeadInfo() {
        return headers().toString();
    }

    /**
     * The named request headers as a JSON object string; unknown names are left out.
     */
    public String getBaseHeadInfo(String... keys) {
        JSONObject all = headers();
        JSONObject picked = new JSONObject();
        if (keys != null) {
            for (String key : keys) {
                if (key != null && all.has(key)) {
                    try {
                        picked.put(key, all.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return picked.toString();
    }

    private JSONObject headers() {
        App app = App.get();
        String version = "";
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            version = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("package", app.packName == null || app.packName.isEmpty() ? app.getPackageName() : app.packName);
            json.put("version", version);
            json.put("channel", app.channel == null ? "" : app.channel);
            json.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
