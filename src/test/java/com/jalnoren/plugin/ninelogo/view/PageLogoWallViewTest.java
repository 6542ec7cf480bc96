package com.jalnoren.plugin.ninelogo.view;

import static com.jalnoren.plugin.googlead.ad.GoogleAdFixture.config;
import static org.junit.Assert.assertEquals;

import com.jalnoren.app.App;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PageLogoWallViewTest {

    private static PageLogoWallView wall(boolean limitPage, int items) throws Exception {
        config(true, "{'key':'COMMON_CONFIG','value':{'wallViewHideSvga':true,'wallViewLimitPage':" + limitPage + "}}");
        PageLogoWallView wall = new PageLogoWallView(App.get());
        wall.setData(Collections.nCopies(items, new NineLogoBean()));
        wall.reset();
        return wall;
    }

    @Test
    public void pageCountFollowsItemCountAndPagingMode() throws Exception {
        assertEquals(1, wall(true, 6).pageCount);
        assertEquals(2, wall(true, 7).pageCount);
        assertEquals(3, wall(true, 16).totalItems);
        // Unlimited paging repeats the pages and starts in the middle, on page 0.
        PageLogoWallView endless = wall(false, 10);
        assertEquals(100, endless.totalItems);
        assertEquals(50, endless.currentPage);
    }
}
