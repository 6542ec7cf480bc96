/*
 * Checks that a native ad shown as an insert opens UnifiedNativeAdActivity, and that its close
 * button finishes the page, reports one unrewarded close and reloads the ad. AdTestConfig supplies
 * the single ad item for AdManager and is cleared after the test.
 */
package com.jalnoren.plugin.tradplus.activity;

import static com.jalnoren.managers.AdTestConfig.idle;
import static com.jalnoren.managers.AdTestConfig.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.managers.AdManager;
import com.jalnoren.managers.AdTestConfig;
import com.jalnoren.plugin.tradplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedNativeAdActivityTest {

    @After
    public void tearDown() {
        // Clears the configured item so the next test starts with none.
        AdTestConfig.clear();
    }

    @Test
    public void nativeInsertShowsInTheActivityAndTheCloseButtonClosesIt() throws Exception {
        // A single format 5 item with app-1 and un-1.
        AdTestConfig.use(item("5", "app-1", "un-1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showInsert starts the ad page from curActivity, so the host must be set before init.
        // idle lets the first load finish.
        App.get().curActivity = host;
        AdManager.get().init();
        idle();
        assertTrue(AdManager.get().isInsertReady()); // no interstitial item: the native ad stands in

        List<Boolean> closes = new ArrayList<>();
        // The close listener records each reported rewarded flag.
        assertTrue(AdManager.get().showInsert((item, rewarded) -> closes.add(rewarded)));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UnifiedNativeAdActivity.class.getName(), next.getComponent().getClassName());

        UnifiedNativeAdActivity page = Robolectric.buildActivity(UnifiedNativeAdActivity.class, next).setup().get();
        ViewGroup container = page.findViewById(R.id.rootLayout);
        assertTrue(container.findViewById(R.id.tp_native_title) != null); // rendered by the SDK
        // One click finishes the page and reports a single close with rewarded false.
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        assertEquals("[false]", closes.toString());
        assertFalse(AdManager.get().isReady("5")); // the closed ad is dropped ...
        idle();
        assertTrue(AdManager.get().isReady("5")); // ... and the next one loaded
    }
}
