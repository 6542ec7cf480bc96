/*
 * Checks BusinessAdUtil's show-period tests, its open-type helpers and openActivePage. The
 * activities that openActivePage starts are read from Robolectric's record for the application
 * context.
 */
package com.jalnoren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdUtilTest {

    @Test
    public void showPeriodsAcceptSecondsMillisAndDatesWithOpenBounds() {
        long now = System.currentTimeMillis();
        // An empty start and an end of 0 both count as open bounds, so this period has no limit.
        assertTrue(BusinessAdUtil.inTime("", "0"));
        // The start is given in seconds and the end in milliseconds, each a minute away from now;
        // both forms are accepted.
        assertTrue(BusinessAdUtil.inTime(String.valueOf(now / 1000 - 60), String.valueOf(now + 60_000)));
        // Dates are parsed with or without a time; a period lying wholly in 2000 is already over.
        assertFalse(BusinessAdUtil.inTime("2000-01-01", "2000-12-31 23:59:59"));
        assertTrue(BusinessAdUtil.inTime("2000-01-01 08:00", ""));
        // notStarted is true for a start in the future; an empty or past start gives false.
        assertTrue(BusinessAdUtil.notStarted(String.valueOf(now + 60_000)));
        assertFalse(BusinessAdUtil.notStarted(""));
        assertFalse(BusinessAdUtil.notStarted("2000-01-01"));
    }

    @Test
    public void openTypes() {
        assertTrue(BusinessAdUtil.isNoAction(null));
        assertTrue(BusinessAdUtil.isNoAction("0"));
        assertFalse(BusinessAdUtil.isNoAction("2"));
        // Open type 1 is named market, and an unknown type such as 9 is named other.
        assertEquals("market", BusinessAdUtil.getOpenTypeString("1"));
        assertEquals("other", BusinessAdUtil.getOpenTypeString("9"));
        assertTrue(BusinessAdUtil.isHaveToParentVerify("1"));
        assertFalse(BusinessAdUtil.isHaveToParentVerify(null));
    }

    @Test
    public void activePageTypesOpenWebScreenOrBrowser() {
        // Type 1 opens the in-app web screen with the URL in the url extra. Type 2 with the last
        // argument true goes to the system browser through ACTION_VIEW.
        BusinessAdUtil.openActivePage("1", "http://127.0.0.1:8765/a", false);
        Intent web = shadowOf(App.get()).getNextStartedActivity();
        assertEquals("com.jalnoren.activity.CommonWebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/a", web.getStringExtra("url"));

        BusinessAdUtil.openActivePage("2", "http://127.0.0.1:8765/b", true);
        Intent browser = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/b", browser.getDataString());
    }
}
