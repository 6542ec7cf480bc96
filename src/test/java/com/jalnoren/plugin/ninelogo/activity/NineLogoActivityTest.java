/*
 * Tests the nine-logo wall activity. One test launches the wall from ad configuration and leaves
 * it through its start button, then checks the start process step and the reporting of shown
 * tiles. The other builds the main view directly and counts music plays through Robolectric's
 * media player. Sound work runs through ThreadManager, so the test drains it before each count.
 */
package com.jalnoren.plugin.ninelogo.activity;

import static com.jalnoren.plugin.googlead.ad.GoogleAdFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnoren.plugin.ninelogo.R;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugin.ninelogo.view.LogoTagView;
import com.jalnoren.plugin.ninelogo.view.NineLogoMainView;
import com.jalnoren.plugin.ninelogo.wall.WallDataManager;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.base.proxy.ThreadManager;
import com.sinyee.jalnoren.baseservice.manager.StartProcessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NineLogoActivityTest {

    @Test
    public void wallOpensWithTheAdsAndItsStartButtonEntersTheGame() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the switch off, launch refuses and returns false.
        config(false, DEFAULTS);
        assertFalse(NineLogoActivity.launch(host, null));

        // loadData fills WallDataManager in the background. The wait for at least two beans makes
        // the launch below find data.
        config(true, DEFAULTS, "{'key':'COMMON_CONFIG','value':{'wallViewLoadWithBitmap':true}}");
        NineLogoPao.loadData();
        waitFor(() -> WallDataManager.getInstance().getNineLogoBeans().size() >= 2);
        assertTrue(NineLogoActivity.launch(host, null));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NineLogoActivity.class.getName(), intent.getComponent().getClassName());
        NineLogoActivity wall = Robolectric.buildActivity(NineLogoActivity.class, intent).setup().get();
        // Tile slot 9 must be built as a LogoTagView.
        assertTrue(wall.findViewById(R.id.nine_logo_icon9) instanceof LogoTagView);

        // After 600 ms of looper time the wall is still open. Only the start button finishes it
        // and marks the NineLogo step done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(wall.isFinishing());
        wall.findViewById(R.id.wall_view_btn).performClick();
        assertTrue(wall.isFinishing());
        assertTrue(StartProcessManager.getInstance().isDone("NineLogo"));
        // The shown tiles are reported and counted once the wall closes (a default shown once is done).
        waitFor(() -> SpUtil.getString("g_bl_def_19", "").contains("9001"));
        // The report for the shown default tile names its app key and the default-config label.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("com.d.one 默认配置")));
    }

    @Test
    public void musicStaysOffOnceTheWallIsDestroyed() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Every prepared media source is recorded and reported as lasting 1000 ms, so
        // played.size() counts music starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // onLoadingFinished is overridden with an empty body.
        NineLogoMainView view = new NineLogoMainView(host, Collections.singletonList(new NineLogoBean())) {
            @Override
            public void onLoadingFinished() {
            }
        };
        drainSoundThread();
        assertEquals(1, played.size()); // the wall's music
        // The pause's stop runs before the wall is destroyed, as when entering the game.
        view.onPause();
        // onDestroy after the pause's stop, then onResume, must not start the music again: played
        // stays at one.
        drainSoundThread();
        view.onDestroy();
        view.onResume();
        drainSoundThread();
        assertEquals(1, played.size());
    }

    /**
     * Posts a countdown through ThreadManager.run and waits up to five seconds for it. This relies
     * on sound tasks posted earlier having run first.
     */
    private static void drainSoundThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.run(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
