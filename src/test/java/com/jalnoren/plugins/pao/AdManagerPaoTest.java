/*
 * Checks that AdManagerPao's switch and default-self-ad queries read from the config set through
 * AdTestConfig, with missing entries treated as off or empty.
 */
package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.managers.AdTestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerPaoTest {

    /**
     * The config is cleared after each test so its entries do not leak into other test classes.
     */
    @After
    public void tearDown() {
        AdTestConfig.clear();
    }

    @Test
    public void switchesAndSelfAdDataComeFromTheConfig() throws Exception {
        // Each string is one config entry of key, param and value. Switches use 1 for on and 0 for
        // off, and the self-ad value is a JSON array.
        AdTestConfig.use("{\"key\":\"AD_SWITCH\",\"param\":\"INSPIRE_OPEN\",\"value\":\"1\"}",
                "{\"key\":\"AD_SWITCH\",\"param\":\"MEDIA_WALL_AD_OPEN\",\"value\":\"0\"}",
                "{\"key\":\"DEFAULT_SELF_AD\",\"param\":\"4\",\"value\":[{\"appKey\":\"k4\"}]}");
        assertTrue(AdManagerPao.isInspireOpen());
        assertFalse(AdManagerPao.isMediaWallAdOpen());
        assertFalse(AdManagerPao.isMediaWelcomeReOpen()); // missing = off
        // The array value comes back as its JSON text; an id with no entry, such as 19, gives an
        // empty string.
        assertEquals("[{\"appKey\":\"k4\"}]", AdManagerPao.getDefaultSelfAdData("4"));
        assertEquals("", AdManagerPao.getDefaultSelfAdData("19"));
    }
}
