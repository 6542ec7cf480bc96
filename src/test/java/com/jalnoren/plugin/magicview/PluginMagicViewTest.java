/*
 * Tests the home page built by PluginMagicView over the main activity: its agreement, purchase and
 * push icons, and the start-window order. Each check works from the module's views, logged gate
 * codes, started intents and toasts. Modules are swapped through ModuleManager.register to cover
 * the cases where an icon is hidden. The push icon is driven by a configuration file written to
 * the files dir and reloaded before the home page is built.
 */
package com.jalnoren.plugin.magicview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugin.magicview.startwindow.StartWindowsController;
import com.jalnoren.plugins.interfaces.IJalnorenUpdate;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.base.ModuleManager;
import com.sinyee.jalnoren.baseservice.AppModuleManager;
import com.sinyee.jalnoren.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginMagicViewTest {

    private Activity activity;
    private PluginMagicView magic;

    @Before
    public void setUp() {
        // Each test gets a new main activity, and the agreement base URL points to a local
        // address. The agreement test expects this base followed by international_agreement.html.
        activity = newMainActivity();
        magic = (PluginMagicView) ModuleManager.getModule(AppModuleName.MagicView);
        App.get().METADATA.putString("BASE_URL_AGREEMENT", "http://127.0.0.1:8765/agreement/");
    }

    private static Activity newMainActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().mainActivity = activity;
        return activity;
    }

    /**
     * Moves the main looper clock forward by ms and runs the tasks that fall due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** One push icon entry (or none) in the configuration. */
    private static void config(String url, int verify) throws Exception {
        // Writes one push icon entry, or an empty array when url is null, then reloads the
        // configuration. For example, config(url, 1) gives isShow 1 and isVerify 1.
        try (FileWriter out = new FileWriter(new File(App.get().getFilesDir(), ConfigManager.FILE_NAME))) {
            out.write(url == null ? "[]" : ("[{'key':'WelcomeScene_Push_Icon','value':{'title':'Contact','icon':"
                    + "'file:///android_asset/magicview/push_icon.png','url':'" + url + "','isShow':1,'isVerify':" + verify + "}}]")
                    .replace('\'', '"'));
        }
        ConfigManager.getInstance().load();
    }

    /** Idles the main looper until the view is visible (Glide loads on its own threads). */
    private static boolean awaitVisible(View view) throws InterruptedException {
        // Up to 250 rounds of 10 ms of looper time plus 10 ms of real sleep, about five seconds at
        // most. The loop stops early once the view is visible, and the method returns its final
        // visibility.
        for (int i = 0; i < 250 && view.getVisibility() != View.VISIBLE; i++) {
            idle(10);
            Thread.sleep(10);
        }
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void homePageShownOverMainActivityOnce() {
        // Calling this twice still leaves one child in the content view, so the home page is not
        // added twice.
        magic.goBackToHomePage();
        magic.goBackToHomePage();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.magic_view_agreement).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.magic_view_purchase).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void startWindowsRunUpdateThenInsertThenHome() {
        List<String> calls = new ArrayList<>();
        // A one-element array lets the registered module read a value that the test changes later.
        boolean[] update = {true};
        ModuleManager.register(AppModuleName.JalnorenUpdate, new IJalnorenUpdate() {
            public boolean isUpdate() { calls.add("isUpdate"); return update[0]; }
            public boolean isForceUpdate() { return false; }
            public int getUpdateDownloadStatus() { return 0; }
            public void handleAppUpdate() { calls.add("update"); }
        });
        // Reset to zero so that the later check for a value above zero shows the home page was
        // built in this test.
        PluginMagicView.initMagicViewTime = 0;
        magic.startWindows();
        idle(100);
        // startWindows asks isUpdate and, since the answer is true, runs the update, without
        // building the home page yet.
        assertEquals(Arrays.asList("isUpdate", "update"), calls);
        assertNull(activity.findViewById(R.id.magic_view_root));

        // Posting the update-window event lets the windows move on. Ten seconds of looper time
        // cover any delays before the home page root exists.
        RxBus.get().post(StartWindowsController.START_WINDOWS_CHANNEL, StartWindowsController.UPDATE_WINDOW_EVENT);
        idle(10_000);
        assertNotNull(activity.findViewById(R.id.magic_view_root));
        assertTrue(PluginMagicView.initMagicViewTime > 0);

        update[0] = false;
        // With update now false, the next window event asks isUpdate once more and does not run
        // the update again.
        RxBus.get().post(StartWindowsController.START_WINDOWS_CHANNEL, StartWindowsController.INSUFFICIENT_SPACE_WINDOW_EVENT);
        idle(10_000);
        assertEquals(Arrays.asList("isUpdate", "update", "isUpdate"), calls);
    }

    @Test
    public void agreementButtonPortraitDirectLandscapeThroughGate() {
        magic.goBackToHomePage();
        App.get().isCurScreenVertical = true;
        // In portrait the agreement opens directly, with no code=8121 gate log. The 40 ms idle
        // lets the delayed start of the web page run.
        activity.findViewById(R.id.magic_view_agreement).performClick();
        assertFalse(logged("StandIn", "code=8121"));
        idle(40);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/agreement/international_agreement.html", page.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        // GOBACK_ACTION on RxBus must finish the open web page.
        RxBus.get().post("GOBACK_ACTION");
        idle(10);
        assertTrue(web.isFinishing());

        App.get().isCurScreenVertical = false;
        // In landscape the click goes through the gate, which logs code=8121, and the page still
        // starts.
        activity.findViewById(R.id.magic_view_agreement).performClick();
        assertTrue(logged("StandIn", "code=8121"));
        idle(40);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Without the Agreement module, a newly built home page shows the button as INVISIBLE and
        // clicking it starts nothing.
        ModuleManager.register(AppModuleName.Agreement, null);
        Activity other = newMainActivity();
        magic.goBackToHomePage();
        assertEquals(View.INVISIBLE, other.findViewById(R.id.magic_view_agreement).getVisibility());
        other.findViewById(R.id.magic_view_agreement).performClick();
        idle(100);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void purchaseIconRules() {
        magic.goBackToHomePage();
        View icon = activity.findViewById(R.id.magic_view_purchase);
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the click shows the network toast and no purchase starts (no
        // code=8118).
        shadowOf(cm).setActiveNetworkInfo(null);
        icon.performClick();
        assertEquals(App.get().getString(R.string.setting_net), ShadowToast.getTextOfLatestToast());
        assertFalse(logged("StandIn", "code=8118"));

        // KEY_NO_AD true, followed by the purchase-refresh activity result, makes the icon show
        // the already-owned tip.
        SpUtil.putBoolean(BBPayHelper.KEY_NO_AD, true);
        AppModuleManager.get().onActivityResult(activity, PluginMagicView.REQUEST_PURCHASE_REFRESH, 1, null);
        icon.performClick();
        assertEquals(App.get().getString(R.string.magic_view_purchases_own_tip), ShadowToast.getTextOfLatestToast());

        // Without GamePay, the purchase icon is INVISIBLE on a newly built home page.
        ModuleManager.register(AppModuleName.GamePay, null);
        Activity other = newMainActivity();
        magic.goBackToHomePage();
        assertEquals(View.INVISIBLE, other.findViewById(R.id.magic_view_purchase).getVisibility());
    }

    @Test
    public void pushIconShownWhenLoadedAndOpensUrlAfterGate() throws Exception {
        config("http://127.0.0.1:8765/contact", 1);
        magic.goBackToHomePage();
        View push = activity.findViewById(R.id.magic_view_push_icon);
        // The icon appears only after its image loads. Showing it logs K4AB5732D under Analytics.
        assertTrue(awaitVisible(push));
        assertTrue(logged("Analytics", "K4AB5732D"));
        // isVerify 1 makes the click pass the gate, which logs code=8122, and then view the
        // configured URL.
        push.performClick();
        assertTrue(logged("StandIn", "code=8122"));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1:8765/contact", browse.getDataString());
    }

    @Test
    public void pushIconWithEmptyUrlOpensNothingAndNoEntryStaysHidden() throws Exception {
        // An entry with an empty URL still shows the icon, but its click neither gates nor starts
        // anything.
        config("", 0);
        magic.goBackToHomePage();
        View push = activity.findViewById(R.id.magic_view_push_icon);
        assertTrue(awaitVisible(push));
        push.performClick();
        assertFalse(logged("StandIn", "code=8122"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty configuration leaves the icon GONE even after 500 ms of idling.
        config(null, 0);
        Activity other = newMainActivity();
        magic.goBackToHomePage();
        idle(500);
        assertEquals(View.GONE, other.findViewById(R.id.magic_view_push_icon).getVisibility());
    }
}
