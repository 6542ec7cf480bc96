package com.sinyee.jalnoren.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void notLoggedInByDefault() {
        assertFalse(AccountManager.getUserData().isLogin());
        assertEquals("", AccountManager.getUserData().getAccountId());
        assertEquals("", AccountManager.getUserData().getUserInfoJson());
        assertFalse(AccountManager.getMemberData().isMembers());
        final String[] sync = {""};
        AccountManager.getAccountCore().synAccountData(() -> {
            sync[0] = "success";
            return Unit.INSTANCE;
        }, () -> {
            sync[0] = "fail";
            return Unit.INSTANCE;
        });
        assertEquals("fail", sync[0]);
    }

    @Test
    public void onlyANonEmptyTokenLogsInUntilLogout() {
        final String[] failMsg = {null};
        AccountManager.getAccountCore().loginByTokenSign("", null, msg -> {
            failMsg[0] = msg;
            return Unit.INSTANCE;
        });
        assertFalse(AccountManager.getUserData().isLogin());
        assertFalse(failMsg[0].isEmpty());

        AccountManager.getAccountCore().loginByTokenSign("token-1", null, null);
        assertTrue(AccountManager.getUserData().isLogin());
        assertFalse(AccountManager.getUserData().getAccountId().isEmpty());

        AccountManager.getBusiness().getLoginBusiness().logout(null, null);
        assertFalse(AccountManager.getUserData().isLogin());
    }

    @Test
    public void checkContentFailsOnlyEmptyContent() {
        final String[] result = {null, null};
        AccountManager.getBusiness().getBabyInfoBusiness().checkContent("Mia", () -> {
            result[0] = "ok";
            return Unit.INSTANCE;
        }, null);
        AccountManager.getBusiness().getBabyInfoBusiness().checkContent("", null, msg -> {
            result[1] = msg;
            return Unit.INSTANCE;
        });
        assertEquals("ok", result[0]);
        assertFalse(result[1].isEmpty());
    }
}
