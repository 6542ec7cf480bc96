/*
 * Checks the pause-ad overlay against the fixture's materials. The fixture and loadMaterials must
 * run first so the pause paster has an image and an audio file. Then showPauseAd is called twice
 * on one root, and the close button is clicked to end the ad.
 */
package com.jalnoren.plugin.videool.ad;

import static com.jalnoren.plugin.videool.ad.VideoOlFixture.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.audio.AdAudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseAdControllerTest {

    @Test
    public void showAddsLayoutOncePlaysAudioAndCloseStopsAndTellsListener() throws Exception {
        VideoOlFixture.setUp();
        VideoAdManager.getInstance().loadMaterials();
        FrameLayout root = new FrameLayout(App.get());
        PauseAdController controller = new PauseAdController();
        // A one-element array is used because a lambda can only capture effectively final locals;
        // the close listener flips it.
        final boolean[] closed = {false};
        controller.setCloseListener(() -> closed[0] = true);

        // The second call is expected to add nothing, so the root ends up with exactly one child.
        controller.showPauseAd(root);
        controller.showPauseAd(root);
        assertEquals(1, root.getChildCount());
        assertTrue(controller.isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.videool_pause_mark).getVisibility());
        assertTrue(AdAudioPlayer.getInstance().isPlaying());
        assertTrue(logged("Analytics", "29F072D3BBF34E22735A72BED105B069 web AD16"));

        // Clicking the close view must hide the ad, stop the shared AdAudioPlayer singleton and
        // fire the listener.
        root.findViewById(R.id.videool_pause_close).performClick();
        assertFalse(controller.isShowing());
        assertFalse(AdAudioPlayer.getInstance().isPlaying());
        assertTrue(closed[0]);
    }
}
