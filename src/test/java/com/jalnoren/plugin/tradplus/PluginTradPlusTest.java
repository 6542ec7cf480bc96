/*
 * Checks PluginTradPlus.initAd. Each call records the callback's events as strings in order, and
 * the whole list is compared with an expected order. The TradPlus SDK init flag is reset before
 * each test, so the test can see which call first initialises it. The load result arrives only
 * after idle.
 */
package com.jalnoren.plugin.tradplus;

import static com.jalnoren.managers.AdTestConfig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.tradplus.ads.open.TradPlusSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTradPlusTest {

    /**
     * Each callback appends a short tag, so the order of events can be compared as one string.
     */
    private final List<String> events = new ArrayList<>();
    private final IAdvertising.Callback callback = new IAdvertising.Callback() {
        public void sendUmAdKey(AdConfigItemBean item, String key) { events.add("key " + key); }
        public void loadSuccess(AdConfigItemBean item) { events.add("loaded"); }
        public void loadFailure(AdConfigItemBean item, String msg) { events.add("fail " + msg); }
        public void onShow(AdConfigItemBean item) { events.add("show"); }
        public void onClick(AdConfigItemBean item) { events.add("click"); }
        public void onClose(AdConfigItemBean item, boolean rewarded) { events.add("close " + rewarded); }
    };
    private PluginTradPlus plugin;

    @Before
    public void setUp() {
        // Clears the SDK's init state so getIsInit starts false.
        TradPlusSdk.resetForTest();
        plugin = new PluginTradPlus(App.get());
    }

    /**
     * Clears the events, checks initAd's return value, and returns the live list so events
     * delivered later can still be read from it.
     */
    private List<String> init(String format, String appId, String unitId, boolean expected) {
        events.clear();
        assertEquals(expected, plugin.initAd(new AdConfigItemBean(format, appId, unitId, "TradPlus"), callback));
        return events;
    }

    @Test
    public void initChecksReportWrongFormatMissingAppIdAndEmptyUnitId() {
        // Format 3 has no ad type and is reported key-first. The empty-app-id case reports in the
        // opposite order, fail first, and leaves the SDK uninitialised.
        assertEquals("[key 无对应广告类型:3, fail 无对应广告类型:3]", init("3", "app", "u", false).toString());
        assertEquals("[fail 初始化失败, key 初始化失败]", init("2", "", "in-1", false).toString());
        assertFalse(TradPlusSdk.getIsInit());
        // The SDK initialises with this item's app id, then the empty unit id is refused.
        assertEquals("[fail ID is empty, key key为空]", init("5", "app", "", false).toString());
        assertTrue(TradPlusSdk.getIsInit());
        // Valid input reports the key at once, and loaded arrives only after idle.
        assertEquals("[key 正常]", init("2", "app", "in-1", true).toString());
        idle();
        assertEquals("[key 正常, loaded]", events.toString());
    }
}
