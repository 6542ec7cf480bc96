/*
 * Drives Google Play purchases against BillingStandIn through the home page purchase icon,
 * JalnorenPayManager and the GamePay module. Results are read from Robolectric logs, toasts,
 * BBPayHelper's paid state and SpUtil. Billing callbacks come through the main looper, so each
 * flow is followed by idle() before anything is checked. setUp empties the store and clears the
 * paid flag, so each test starts unpaid with no products.
 */
package com.jalnoren.plugin.googleplaypurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugins.interfaces.IPay;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.base.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchasesPluginTest {

    private static final String INAPP = BillingClient.ProductType.INAPP;
    private Activity activity;

    @Before
    public void setUp() {
        // The order matters: the store and paid flag are reset, then a new activity is made the
        // main activity that the home page is placed on.
        BillingStandIn.reset();
        AppGlobal.isHasBeenPaid = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().mainActivity = activity;
    }

    /**
     * Runs every task queued on the main looper, which is where the purchase and query results
     * arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True if any log entry under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the home page's purchase icon and lets the flow finish. */
    private void clickPurchaseIcon() {
        ((PluginMagicView) ModuleManager.getModule(AppModuleName.MagicView)).goBackToHomePage();
        // The icon must be visible, otherwise performClick would not test the purchase path.
        View icon = activity.findViewById(com.jalnoren.plugin.magicview.R.id.magic_view_purchase);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        idle();
    }

    @Test
    public void buyRemoveAdsEndsUnpaidWithFailToastUnlessStoreSellsIt() {
        clickPurchaseIcon();
        // With nothing in the store, the click logs code=8118, queries product details and ends
        // with the fail toast. KEY_NO_AD is read with a default of true, so getting false means
        // the flow stored false explicitly.
        assertTrue(logged("StandIn", "code=8118"));
        assertTrue(logged("Billing", "queryProductDetailsAsync"));
        assertEquals(App.get().getString(R.string.bb_common_purchase_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        assertFalse(SpUtil.getBoolean(BBPayHelper.KEY_NO_AD, true));

        // Once the product exists and a purchase is queued, the same click ends paid and the
        // purchase is acknowledged.
        BillingStandIn.addProduct("remove_ads", INAPP, "Remove ads", "$2.99");
        BillingStandIn.setNextPurchase("remove_ads");
        clickPurchaseIcon();
        assertEquals(App.get().getString(R.string.bb_common_purchase_success), ShadowToast.getTextOfLatestToast());
        assertTrue(BBPayHelper.INSTANCE.isPaid());
        assertTrue(logged("Billing", "acknowledgePurchase"));
        // After paying, a click shows the already-owned tip instead of starting another purchase.
        activity.findViewById(com.jalnoren.plugin.magicview.R.id.magic_view_purchase).performClick();
        assertEquals(App.get().getString(com.jalnoren.plugin.magicview.R.string.magic_view_purchases_own_tip),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedRemoveAdsProductsSetTheNoAdState() {
        // Both owned items are listed, with remove_ads_7days first, and the user counts as paid.
        BillingStandIn.addOwnedPurchase("remove_ads_7days", INAPP, System.currentTimeMillis());
        BillingStandIn.addOwnedPurchase("level_pack", INAPP, System.currentTimeMillis());
        JalnorenPayManager.INSTANCE.queryPurchasesAsync();
        idle();
        List<OwnPurchaseBean> owned = JalnorenPayManager.INSTANCE.queryPurchases();
        assertEquals(2, owned.size());
        assertEquals("remove_ads_7days", owned.get(0).getSku());
        assertTrue(BBPayHelper.INSTANCE.isPaid());

        // Querying again with only level_pack owned leaves one item and unpaid, so the paid state
        // follows the latest query rather than staying set.
        BillingStandIn.reset();
        BillingStandIn.addOwnedPurchase("level_pack", INAPP, System.currentTimeMillis());
        JalnorenPayManager.INSTANCE.queryPurchasesAsync();
        idle();
        assertEquals(1, JalnorenPayManager.INSTANCE.queryPurchases().size());
        assertFalse(BBPayHelper.INSTANCE.isPaid());
    }

    @Test
    public void productDetailsKeepOneTimeOffersOnly() {
        BillingStandIn.addProduct("remove_ads", INAPP, "Remove ads", "$2.99");
        BillingStandIn.addProduct("club", INAPP, "Club", null);
        List<List<SkuDetailBean>> got = new ArrayList<>();
        IPay pay = (IPay) ModuleManager.getModule(AppModuleName.GamePay);
        // The three ids requested are: remove_ads, club (added with a null price) and unknown (not
        // in the store). Only remove_ads comes back. onNext collects each list, and onError fails
        // the test.
        pay.getSkuDetails(new ArrayList<>(Arrays.asList("remove_ads", "club", "unknown")), new Observer<List<SkuDetailBean>>() {
            public void onCompleted() { }
            public void onError(Throwable e) { throw new AssertionError(e); }
            public void onNext(List<SkuDetailBean> list) { got.add(list); }
        });
        idle();
        assertEquals(1, got.get(0).size());
        assertEquals("remove_ads", got.get(0).get(0).getSku());
        assertEquals("$2.99", got.get(0).get(0).getPrice());
    }

    @Test
    public void gamePayThroughModuleAndFallback() {
        // No product in the store yet, so paying logs only the fail callback.
        JalnorenPayManager.INSTANCE.pay(PayMethodData.createPurchasingData("module_1"));
        idle();
        assertTrue(logged("Game", "CAMERA_CALLBACK_PAY_FAIL"));
        assertFalse(logged("Game", "CAMERA_CALLBACK_PAY_SUCCEED"));

        BillingStandIn.addProduct("module_1", INAPP, "Module", "$0.99");
        BillingStandIn.setNextPurchase("module_1");
        JalnorenPayManager.INSTANCE.pay(PayMethodData.createPurchasingData("module_1"));
        idle();
        assertTrue(logged("Game", "CAMERA_CALLBACK_PAY_SUCCEED"));

        // No GamePay module: GooglePlayPurchasesPao answers, and it has nothing to pay with.
        ModuleManager.register(AppModuleName.GamePay, null);
        // Clearing the logs keeps the fail logged earlier from satisfying the next check.
        ShadowLog.clear();
        JalnorenPayManager.INSTANCE.pay(PayMethodData.createPurchasingData("module_1"));
        // No idle here: the fallback reports its failure during pay itself.
        assertTrue(logged("Game", "CAMERA_CALLBACK_PAY_FAIL"));
        assertNull(GooglePlayPurchasesPao.INSTANCE.getPlugin());
        assertNull(JalnorenPayManager.INSTANCE.queryPurchases());
    }
}
