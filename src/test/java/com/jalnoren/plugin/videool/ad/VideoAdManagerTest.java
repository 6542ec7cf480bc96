/*
 * Drives the VideoAdManager singleton over the ad file that VideoOlFixture writes. Each test
 * reloads materials, then checks one of three things: which paster each position gets, how offline
 * and empty answers change them, or what onAdClick starts for each open type. The fixture first
 * clears the manager with an empty answer and then writes the full file without reloading, so
 * every test calls loadMaterials itself. Started activities are read from Robolectric's record for
 * the application context. Analytics and parent-gate calls are checked through the lines ShadowLog
 * captured.
 */
package com.jalnoren.plugin.videool.ad;

import static com.jalnoren.plugin.videool.ad.VideoOlFixture.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.bean.MaterialBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest {

    /**
     * This is the same singleton the code under test uses; the field adds no state of its own.
     */
    private final VideoAdManager manager = VideoAdManager.getInstance();

    @Before
    public void setUp() throws Exception {
        VideoOlFixture.setUp();
    }

    /**
     * Takes the oldest activity start not yet read, or null if there is none, so each call
     * consumes one start.
     */
    private Intent nextStarted() {
        return shadowOf(App.get()).getNextStartedActivity();
    }

    /**
     * Gson's fromJson reads leniently, which lets the single-quoted JSON used in these tests
     * parse.
     */
    private MaterialBean material(String json) {
        return new Gson().fromJson(json, MaterialBean.class);
    }

    @Test
    public void loadMaterialsFindsFilesPerPositionAndSkipsNamelessMaterial() {
        manager.loadMaterials();
        assertTrue(manager.getBgPaster().getImage().endsWith("bg_paster/a.png"));
        assertNull(manager.getBgPaster().getAudio());
        assertTrue(manager.getPrePaster().getAudio().endsWith("pre_paster/a.mp3"));
        assertTrue(manager.getPausePaster().getImage().endsWith("pause_paster/a.png"));
        // The fixture lists a second position-2 entry with an empty file name and open type 3.
        // Seeing open type 2 shows that the nameless entry was skipped. The bg folder holds only
        // a.png, which is why the bg paster's audio above is null.
        assertEquals("2", manager.getPausePaster().getOpenType());

        assertTrue(manager.getBgImagePath().endsWith("bg_paster/a.png"));
        assertTrue(logged("Analytics", "14205C8589CCCAEC167C9EC56D6C3524 AD16"));
    }

    @Test
    public void offlineKeepsPastersAndEmptyAnswerClearsThem() throws Exception {
        manager.loadMaterials();
        // With the network off, a reload over an empty answer is expected to keep the pasters from
        // the earlier load.
        VideoOlFixture.serve("");
        VideoOlFixture.setOnline(false);
        manager.loadMaterials();
        assertEquals("2", manager.getPausePaster().getOpenType());

        // Back online, the same empty answer clears the pause paster and the background image
        // path.
        VideoOlFixture.setOnline(true);
        manager.loadMaterials();
        assertNull(manager.getPausePaster());
        assertNull(manager.getBgImagePath());
    }

    @Test
    public void noActionClickOnlyRecordsTheClick() {
        manager.loadMaterials();
        // The bg paster has open type 0, the no-action type, so the click must start nothing and
        // log no open event.
        manager.onAdClick(manager.getAdData(), manager.getBgPaster());
        assertNull(nextStarted());
        assertFalse(logged("Analytics", "F95890A48C5C05DFE818EF56398C5E96"));
    }

    @Test
    public void marketClickPassesParentGateAndFallsBackToWebUrl() {
        manager.loadMaterials();
        // The pre paster has open type 1, isParentVerify 1 and an app key for which no package is
        // installed under Robolectric. The click is expected to pass the parent gate and then open
        // the web URL with ACTION_VIEW, logging both events.
        manager.onAdClick(manager.getAdData(), manager.getPrePaster());
        assertTrue(logged("StandIn", "Verify.showVerify"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8765/game", intent.getDataString());
        assertTrue(logged("Analytics", "video_pre_paster_open_app com.example.game AD16"));
        assertTrue(logged("Analytics", "7ccf2c83da4f4976a6c9325a119961e5 com.example.game web"));
    }

    @Test
    public void webClickAsksParentGateOncePerLoadAndOpensWebScreen() {
        manager.loadMaterials();
        // Open type 2 with a parent check goes through the gate and then starts the in-app web
        // screen, with the URL in the url extra.
        manager.onAdClick(manager.getAdData(), manager.getPausePaster());
        assertTrue(logged("StandIn", "Verify.showVerify"));
        Intent intent = nextStarted();
        assertEquals("com.jalnoren.activity.CommonWebViewActivity", intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/page", intent.getStringExtra("url"));

        // Clearing the log lets the second click show whether the gate was asked again; within one
        // load it must not be.
        ShadowLog.clear();
        manager.onAdClick(manager.getAdData(), manager.getPausePaster());
        assertFalse(logged("StandIn", "Verify.showVerify"));
        assertEquals("http://127.0.0.1:8765/page", nextStarted().getStringExtra("url"));
    }

    @Test
    public void systemBrowserMaterialOpensBrowser() {
        manager.loadMaterials();
        // This material is built here rather than read from the file: isSystemBrowser 1 sends open
        // type 2 to the system browser instead of the web screen.
        manager.onAdClick(manager.getAdData(), material("{'position':'2','openType':'2','isSystemBrowser':'1','openUrl':'http://127.0.0.1:8765/b'}"));
        assertEquals("http://127.0.0.1:8765/b", nextStarted().getDataString());
    }

    @Test
    public void offlineClicksToastAndOpenNothing() {
        manager.loadMaterials();
        // Offline, the market and web types each answer with their own toast, and neither starts
        // an activity.
        VideoOlFixture.setOnline(false);
        manager.onAdClick(manager.getAdData(), manager.getPrePaster());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        manager.onAdClick(manager.getAdData(), manager.getPausePaster());
        assertEquals("Network error, please check your connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
