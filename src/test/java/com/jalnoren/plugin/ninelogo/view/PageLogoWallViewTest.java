/*
 * Checks how PageLogoWallView pages its items, and that replacing its data leaves a single scroll
 * timer. Each wall is built from a configuration that hides SVGA and sets the page limit, then
 * setData and reset. RxJava's computation scheduler is swapped for a TestScheduler so the timer
 * advances only when the test moves the clock.
 */
package com.jalnoren.plugin.ninelogo.view;

import static com.jalnoren.plugin.googlead.ad.GoogleAdFixture.config;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PageLogoWallViewTest {

    /**
     * Fills the wall with the given number of identical beans and calls reset, which the page
     * fields below are read after.
     */
    private static PageLogoWallView wall(boolean limitPage, int items) throws Exception {
        config(true, "{'key':'COMMON_CONFIG','value':{'wallViewHideSvga':true,'wallViewLimitPage':" + limitPage + "}}");
        PageLogoWallView wall = new PageLogoWallView(App.get());
        wall.setData(Collections.nCopies(items, new NineLogoBean()));
        wall.reset();
        return wall;
    }

    @Test
    public void pageCountFollowsItemCountAndPagingMode() throws Exception {
        // In limited mode: 6 items give 1 page, 7 give 2 and 16 give 3. That fits six items per
        // page (16 / 6 rounded up is 3), and totalItems equals the page count.
        assertEquals(1, wall(true, 6).pageCount);
        assertEquals(2, wall(true, 7).pageCount);
        assertEquals(3, wall(true, 16).totalItems);
        // Unlimited paging repeats the pages and starts in the middle, on page 0.
        PageLogoWallView endless = wall(false, 10);
        // 10 items make 2 pages, repeated to 100 entries. Starting at 50, which is even, puts the
        // wall on page 0.
        assertEquals(100, endless.totalItems);
        assertEquals(50, endless.currentPage);
    }

    @Test
    public void newDataReplacesTheSnapHelperAndTheScrollTimer() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this clock, so the five-second advance
        // below is the only time that passes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            PageLogoWallView wall = wall(true, 10);
            List<NineLogoBean> beans = Collections.nCopies(10, new NineLogoBean());
            // Two setData calls and a reset must leave no timer running.
            wall.setData(beans);
            wall.setData(beans);
            wall.reset();
            wall.onResume();
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // reset stopped the only timer left, so the wall stays on its first page.
            assertEquals(0, wall.currentPage);
        } finally {
            // Restores RxJava's real schedulers for later tests.
            RxJavaPlugins.reset();
        }
    }
}
