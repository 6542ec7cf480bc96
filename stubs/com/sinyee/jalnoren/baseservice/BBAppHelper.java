// Stand-in for the SDK's app helper: the app's configuration as a small map.
package com.sinyee.jalnoren.baseservice;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;

import java.util.LinkedHashMap;
import java.util.Map;

public class BBAppHelper {

    /**
     * Package, version, channel, flags and orientation of the running app.
     */
    public static Object getAppConfig() {
        App app = App.get();
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("packageName", app.packName);
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        config.put("versionName", versionName);
        config.put("versionCode", versionCode);
        config.put("channel", app.channel);
        config.put("debug", app.debug);
        config.put("u3d", app.u3d);
        config.put("international", app.METADATA.getBoolean("INTERNATIONAL", false));
        config.put("screenVertical", app.isScreenVertical);
        return config;
    }
}
