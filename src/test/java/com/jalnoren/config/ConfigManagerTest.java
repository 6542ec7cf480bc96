/*
 * Checks how ConfigManager reads a JSON config file from the app's files folder. The file takes
 * the place of the bundled asset, and a broken file falls back to that asset. Entries can carry a
 * time window, and values are found by key and param or mapped onto a class. writeFile writes the
 * file and reloads it. restore deletes the file and reloads after each test, so the shared
 * singleton returns to the asset data.
 */
package com.jalnoren.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.bean.CommonConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * The instance is a shared singleton, so file content would carry into later tests if restore
     * did not run.
     */
    private final ConfigManager config = ConfigManager.getInstance();

    private void writeFile(String json) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reloads right away so the next assertions see the new content.
        config.load();
    }

    private static File file() {
        return new File(App.get().getFilesDir(), ConfigManager.FILE_NAME);
    }

    @After
    public void restore() {
        // Delete first, then load, so the reload finds no file and reads the asset.
        file().delete();
        config.load();
    }

    @Test
    public void fileReplacesAssetAndBrokenFileFallsBack() throws Exception {
        // These are the asset's values, which the later asserts expect back once the file breaks.
        assertEquals("1", config.getConfig("AD_SWITCH", "MEDIA_WALL_AD_OPEN", "d"));
        assertFalse(CommonConfig.get().wallViewHideSvga);

        writeFile("[{\"key\":\"AD_SWITCH\",\"param\":\"MEDIA_WALL_AD_OPEN\",\"value\":\"0\"},"
                + "{\"key\":\"COMMON_CONFIG\",\"value\":{\"wallViewHideSvga\":true}}]");
        assertEquals("0", config.getConfig("AD_SWITCH", "MEDIA_WALL_AD_OPEN", "d"));
        // The whole asset is replaced, not merged.
        assertEquals("d", config.getConfig("AD_SWITCH", "INSPIRE_OPEN", "d"));
        assertTrue(CommonConfig.get().wallViewHideSvga);

        // Text that does not parse makes the manager use the asset again, rather than serve empty
        // config.
        writeFile("not json");
        assertEquals("1", config.getConfig("AD_SWITCH", "MEDIA_WALL_AD_OPEN", "d"));
        assertFalse(CommonConfig.get().wallViewHideSvga);
    }

    @Test
    public void effectiveTimeWindow() throws Exception {
        writeFile("[{\"key\":\"W\",\"value\":\"x\",\"startTime\":1000,\"endTime\":2000},"
                + "{\"key\":\"OPEN\",\"value\":\"y\"},"
                + "{\"key\":\"PAST\",\"value\":\"z\",\"startTime\":1,\"endTime\":2}]");
        // The window includes both ends: 1000 and 2000 are in, 999 and 2001 are out. An entry
        // without times is in effect at any time, one whose end has passed is not, and an unknown
        // key is not.
        assertFalse(config.isEffectiveTime("W", 999));
        assertTrue(config.isEffectiveTime("W", 1000));
        assertTrue(config.isEffectiveTime("W", 2000));
        assertFalse(config.isEffectiveTime("W", 2001));
        assertTrue(config.isEffectiveTime("OPEN", 0));
        assertFalse(config.isEffectiveTime("PAST", 0));
        assertFalse(config.isEffectiveTime("NONE", 0));
        assertEquals(2000L, config.getEndTime("W"));
        // An entry with no endTime reports 0.
        assertEquals(0L, config.getEndTime("OPEN"));
    }

    @Test
    public void getConfigByParamAndClass() throws Exception {
        writeFile("[{\"key\":\"P\",\"param\":\"a\",\"value\":\"1\"},"
                + "{\"key\":\"P\",\"param\":\"b\",\"value\":{\"x\":2}},"
                + "{\"key\":\"C\",\"value\":{\"wallViewLimitPage\":true}},"
                + "{\"key\":\"C\",\"value\":\"{\\\"wallViewLoadWithBitmap\\\":true}\"},"
                + "{\"key\":\"C\",\"value\":\"broken\"}]");
        // An empty param finds the first entry of key P, here "1". An object value comes back as
        // its JSON text, and a param with no entry gives the default.
        assertEquals("1", config.getConfig("P", "", "d"));
        assertEquals("{\"x\":2}", config.getConfig("P", "b", "d"));
        assertEquals("d", config.getConfig("P", "c", "d"));
        // A null param returns every entry of the key, here both P entries.
        assertEquals(2, config.getAllJsonConfig("P", null).size());

        assertTrue(config.getConfig("C", null, CommonConfig.class).wallViewLimitPage);
        CommonConfig def = new CommonConfig();
        // A missing key returns the very default object passed in.
        assertEquals(def, config.getConfig("MISSING", def, CommonConfig.class));
        // A JSON string value is parsed as the JSON it holds; one that does not parse is left out.
        assertEquals(2, config.getAllConfig("C", CommonConfig.class).size());
        assertTrue(config.getAllConfig("C", CommonConfig.class).get(1).wallViewLoadWithBitmap);
    }
}
