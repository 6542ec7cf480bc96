/*
 * Robolectric tests of the main activity's start-up against the shipped configuration: which
 * modules register, whether the wall activity starts over the splash, and how the splash and
 * game-loading views come and go. The third test writes a changed config file into the files
 * folder and reloads ConfigManager. In finally it deletes the file and reloads again, so later
 * tests see the shipped config.
 */
package com.jalnoren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.jalnoren.plugin.googlead.ad.GoogleAdFixture.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.ninelogo.activity.NineLogoActivity;
import com.jalnoren.plugin.ninelogo.wall.WallDataManager;
import com.sinyee.jalnoren.base.ModuleManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsThroughLauncherWithModulesRegistered() {
        // setup() runs the activity through create, start and resume, so App records it as both
        // the main and the current activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity, App.get().mainActivity);
        assertSame(activity, App.get().getCurAct());
        assertEquals("A001", App.get().channel);
        assertTrue(activity.findViewById(R.id.main_game_view) instanceof UnityPlayer);
        // Each listed module must be registered once the activity is set up, and its name serves
        // as the failure message.
        for (String name : new String[]{AppModuleName.TradPlus, AppModuleName.Agreement,
                AppModuleName.MagicView, AppModuleName.GamePay}) {
            assertNotNull(name, ModuleManager.getModule(name));
        }
        // The shipped config opens the wall and nothing is paid: the wall comes first, over the
        // splash.
        assertNotNull(activity.findViewById(R.id.main_splash_view));
        // The shadow only records the started intent and does not launch it, so the second test
        // builds the wall itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NineLogoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheWallRemovesTheSplashAsTheStartButtonDoes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the wall data to load before building the wall from the recorded intent.
        waitFor(() -> !WallDataManager.getInstance().getNineLogoBeans().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        NineLogoActivity wall = Robolectric.buildActivity(NineLogoActivity.class, next).setup().get();
        assertNotNull(activity.findViewById(R.id.main_splash_view));

        // Back finishes the wall without its start button (Robolectric's onBackPressed skips the
        // activity's finish(), so the test calls it as the platform does).
        wall.finish();
        // Finishing the wall must remove the splash from the main activity and leave the
        // game-loading view in its place.
        assertNull(activity.findViewById(R.id.main_splash_view));
        assertNotNull(activity.findViewById(R.id.main_game_loading));
    }

    @Test
    public void wallClosedRemovesSplashAtOnceAndGameLoadingEnds() throws Exception {
        // The shipped config with the wall switched off, as a config file.
        JSONArray config;
        // Starts from the shipped asset config, so only the wall switch differs.
        try (InputStream in = App.get().getAssets().open("config/app_config.json")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token.
            config = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        for (int i = 0; i < config.length(); i++) {
            JSONObject entry = config.getJSONObject(i);
            // Every entry whose param is MEDIA_WALL_AD_OPEN gets the value "0", which switches the
            // wall off.
            if ("MEDIA_WALL_AD_OPEN".equals(entry.optString("param"))) {
                entry.put("value", "0");
            }
        }
        // The file goes into the files folder under ConfigManager.FILE_NAME, where the load below
        // picks it up.
        File file = new File(App.get().getFilesDir(), ConfigManager.FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(config.toString().getBytes(StandardCharsets.UTF_8));
        }
        ConfigManager.getInstance().load();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With the wall off, no activity is started and the splash is already gone.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(activity.findViewById(R.id.main_splash_view));
            assertNotNull(activity.findViewById(R.id.main_game_loading));
            // Advancing the main looper by two seconds runs the delayed removal of the
            // game-loading view.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertNull(activity.findViewById(R.id.main_game_loading));
        } finally {
            file.delete();
            ConfigManager.getInstance().load();
        }
    }
}
