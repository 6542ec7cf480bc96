/*
 * Writes ad entries into the config file and resets the ad state, so each ad test starts from a
 * known setup. use and clear share one order: first the config file and its reload, then the SDK
 * test flags, then AdManager.reload. AdManager reloads last so it reads the config that was just
 * loaded.
 */
package com.jalnoren.managers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.config.ConfigManager;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.reward.TPReward;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Test helper: an ad configuration in the files folder, with the ad state reset. */
public class AdTestConfig {

    /**
     * For example, item("2", "app-1", "in-1") gives one AD_CONFIG entry with adFormat 2 and unit
     * "in-1" for the TradPlus module.
     */
    public static String item(String format, String appId, String unitId) {
        return "{\"key\":\"AD_CONFIG\",\"value\":{\"adFormat\":\"" + format + "\",\"adAppId\":\"" + appId
                + "\",\"adUnitId\":\"" + unitId + "\",\"moduleName\":\"TradPlus\"}}";
    }

    public static void use(String... entries) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file())) {
            // The entries are joined into one JSON array, the shape the config file holds.
            out.write(("[" + String.join(",", entries) + "]").getBytes(StandardCharsets.UTF_8));
        }
        ConfigManager.getInstance().load();
        TradPlusSdk.resetForTest();
        TPReward.setViewerSkipsForTest(false);
        // This reload runs after the config load so that AdManager picks up the new items.
        AdManager.get().reload();
    }

    public static void clear() {
        file().delete();
        ConfigManager.getInstance().load();
        // Skipping is turned off again so that a test which turned it on does not affect the next
        // one.
        TPReward.setViewerSkipsForTest(false);
        AdManager.get().reload();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file() {
        return new File(App.get().getFilesDir(), ConfigManager.FILE_NAME);
    }
}
