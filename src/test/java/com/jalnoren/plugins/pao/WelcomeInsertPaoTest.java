/*
 * Checks when the welcome and parent-center interstitials are ready or shown. It also checks that
 * the start-window event goes out on RxBus when no ad can show, or else after the shown ad closes.
 * AdTestConfig supplies one interstitial item, and idle runs pending work, which is when a started
 * load finishes and a shown ad closes. The last test owns the remove_ads purchase in the billing
 * store to see that nothing shows while it is owned.
 */
package com.jalnoren.plugins.pao;

import static com.jalnoren.managers.AdTestConfig.idle;
import static com.jalnoren.managers.AdTestConfig.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.jalnoren.managers.AdTestConfig;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.plugin.magicview.startwindow.StartWindowsController;
import com.sinyee.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class WelcomeInsertPaoTest {

    /**
     * Holds the events received on the start-window channel, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept so tearDown can unregister the subscription; it stays null in a test that never
     * subscribes.
     */
    private Observable<String> bus;

    @After
    public void tearDown() {
        if (bus != null) {
            RxBus.get().unregister(StartWindowsController.START_WINDOWS_CHANNEL, bus);
        }
        AdTestConfig.clear();
    }

    @Test
    public void welcomeInsertPostsTheEventWhenNoneIsReadyOrWhenItCloses() throws Exception {
        AdTestConfig.use(item("2", "app-1", "in-1"));
        bus = RxBus.get().register(StartWindowsController.START_WINDOWS_CHANNEL, String.class);
        bus.subscribe(events::add);

        assertFalse(WelcomeInsertPao.Companion.isReady()); // loads only started
        // With nothing ready, the event is posted at once so the start flow is not held up.
        WelcomeInsertPao.Companion.showWelcomeInsert();
        assertEquals(1, events.size());

        idle();
        assertTrue(WelcomeInsertPao.Companion.isReady());
        WelcomeInsertPao.Companion.showWelcomeInsert();
        assertEquals(1, events.size()); // waits for the close
        // Running pending work lets the shown ad close, and the close posts the welcome-insert
        // window event.
        idle();
        assertEquals(2, events.size());
        assertEquals(StartWindowsController.WELCOME_INSERT_WINDOW_EVENT, events.get(1));
    }

    @Test
    public void parentCenterInsertUsesTheInterstitial() throws Exception {
        AdTestConfig.use(item("2", "app-1", "in-1"));
        ParentCenterInsertPao.showParentCenterInsert(); // nothing loaded yet: starts the load
        idle();
        assertTrue(WelcomeInsertPao.Companion.isReady());
        // The parent-center insert uses the same loaded interstitial, so once it is shown the
        // welcome insert is no longer ready.
        ParentCenterInsertPao.showParentCenterInsert();
        assertFalse(WelcomeInsertPao.Companion.isReady());
    }

    @Test
    public void noInsertIsReadyOrShownWhileRemoveAdsIsOwned() throws Exception {
        AdTestConfig.use(item("2", "app-1", "in-1"));
        WelcomeInsertPao.Companion.isReady(); // starts the load
        // The store is emptied before remove_ads is added, so that purchase is the only one owned.
        BillingStandIn.reset();
        BillingStandIn.addOwnedPurchase("remove_ads", BillingClient.ProductType.INAPP, System.currentTimeMillis());
        // The pay manager must query purchases and idle must deliver the answer before the paid
        // state takes effect.
        JalnorenPayManager.INSTANCE.queryPurchasesAsync();
        idle();
        bus = RxBus.get().register(StartWindowsController.START_WINDOWS_CHANNEL, String.class);
        bus.subscribe(events::add);

        assertFalse(WelcomeInsertPao.Companion.isReady());
        WelcomeInsertPao.Companion.showWelcomeInsert();
        assertEquals(1, events.size()); // the start flow goes straight on
        ParentCenterInsertPao.showParentCenterInsert();

        // Emptying the store and querying again makes the app unpaid, which brings the kept ad
        // back to ready.
        BillingStandIn.reset();
        JalnorenPayManager.INSTANCE.queryPurchasesAsync();
        idle();
        assertTrue(WelcomeInsertPao.Companion.isReady()); // the loaded ad was not shown while paid
    }
}
