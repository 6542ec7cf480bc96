package com.jalnoren.managers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginManagerTest {

    @Test
    public void loginPageGoesToTheAccountPlugin() {
        CommonLoginManager.showLogin("google", 2, "home", "wall");

        boolean shown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            shown |= item.msg.contains("Account.showLogin channel=google style=2 gotoUrl=home locationName=wall");
        }
        assertTrue(shown);
    }
}
