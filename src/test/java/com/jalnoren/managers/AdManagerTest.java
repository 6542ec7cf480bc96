/*
 * Checks that AdManager loads and shows ads set up through AdTestConfig, and that AdManagerPao's
 * reward video reports its outcome to the game. Before each test the config holds three items, of
 * formats 2, 4 and 5, and after each test it is cleared. Loads and closes finish only when the
 * main looper idles, so each step is followed by idle().
 */
package com.jalnoren.managers;

import static com.jalnoren.managers.AdTestConfig.idle;
import static com.jalnoren.managers.AdTestConfig.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugins.pao.AdManagerPao;
import com.tradplus.ads.open.reward.TPReward;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final AdManager ads = AdManager.get();
    /**
     * Each close callback is written here as text, in the order it arrived.
     */
    private final List<String> closes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The format 5 item has an empty unit id, which the test uses to show an item that never
        // loads.
        AdTestConfig.use(item("2", "app-1", "in-1"), item("4", "app-1", "rv-1"), item("5", "app-1", ""));
    }

    @After
    public void tearDown() {
        AdTestConfig.clear();
    }

    @Test
    public void initLoadsEachItemAndShowsTheInterstitial() {
        assertFalse(ads.isReady("2")); // the first call reads the items and starts the loads
        idle();
        assertTrue(ads.isReady("2"));
        assertTrue(AdManagerPao.isRewardVideoReady());
        assertFalse(ads.isReady("5")); // empty unit id: never loads

        assertTrue(ads.show("2", (item, rewarded) -> closes.add(item.getAdUnitId() + ":" + rewarded)));
        // A shown ad stops being ready until it has closed and the next one has loaded.
        assertFalse(ads.isReady("2"));
        idle();
        // The interstitial closes with rewarded set to false.
        assertEquals("[in-1:false]", closes.toString());
        assertTrue(ads.isReady("2")); // the next ad was loaded after the close
    }

    @Test
    public void rewardFlagIsReportedAtCloseAndTheGameToldTheOutcome() {
        ads.init();
        idle();
        assertTrue(ads.show("4", (item, rewarded) -> closes.add("" + rewarded)));
        idle();
        // With skipping on, the next video closes without reward, so the second close reports
        // false.
        TPReward.setViewerSkipsForTest(true);
        assertTrue(ads.show("4", (item, rewarded) -> closes.add("" + rewarded)));
        idle();
        assertEquals("[true, false]", closes.toString());

        TPReward.setViewerSkipsForTest(false);
        AdManagerPao.showRewardVideo(false, false);
        // The first call used the loaded video: the game is told at once that none played.
        AdManagerPao.showRewardVideo(false, false);
        assertTrue(lastGameMessage().matches(".*InspireVideoCallback.*\"fail\".*"));
        idle();
        assertTrue(lastGameMessage().matches(".*InspireVideoCallback.*\"success\".*"));
    }

    /**
     * Returns "" when nothing is logged, so the match fails instead of throwing.
     */
    private static String lastGameMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Game");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }
}
