/*
 * Checks NineLogoPresenterImpl.showAd on one tile, offline and online, by reading the next
 * activity started from the application or the latest toast. The callback given to the presenter
 * does nothing, so only showAd's own effects are observed.
 */
package com.jalnoren.plugin.ninelogo.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.ninelogo.R;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugin.ninelogo.view.NineLogoCallback;
import com.jalnoren.plugin.videool.ad.VideoOlFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A wall tile's click: offline it tells the child (Chinese: toast, else the no-network screen); online it opens the market (or the tile's address). */
@RunWith(RobolectricTestRunner.class)
public class NineLogoPresenterImplTest {

    /**
     * Both callback methods are empty, and neither is involved in what the tests check.
     */
    private final NineLogoPresenterImpl presenter = new NineLogoPresenterImpl(new NineLogoCallback() {
        @Override
        public void onListLoaded(List<NineLogoBean> list) {
        }

        @Override
        public void bindItem(ImageView imageView, NineLogoBean bean) {
        }
    });

    /**
     * A tile with an app key, an open URL on a local address and ad type default.
     */
    private static NineLogoBean tile() {
        NineLogoBean bean = new NineLogoBean();
        bean.setAppKey("com.tile.app");
        bean.setOpenUrl("http://127.0.0.1:8765/tile");
        bean.setAdType("default");
        return bean;
    }

    @Test
    public void offlineShowsTheNoNetworkScreenAndOnlineOpensTheMarket() {
        // Offline in the default locale, the CommonUnNetworkActivity screen starts.
        VideoOlFixture.setOnline(false);
        presenter.showAd(App.get(), tile(), 0);
        Intent next = shadowOf(App.get()).getNextStartedActivity();
        assertEquals("com.jalnoren.plugin.magicview.common.CommonUnNetworkActivity", next.getComponent().getClassName());

        VideoOlFixture.setOnline(true);
        presenter.showAd(App.get(), tile(), 0);
        next = shadowOf(App.get()).getNextStartedActivity();
        // No market app here: the tile's own address opens.
        assertEquals("http://127.0.0.1:8765/tile", String.valueOf(next.getData()));
    }

    @Test
    @Config(qualifiers = "zh")
    public void offlineInChineseToastsInstead() {
        // The zh qualifier switches the offline case to the no_wifi toast.
        VideoOlFixture.setOnline(false);
        presenter.showAd(App.get(), tile(), 0);
        assertEquals(App.get().getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
    }
}
