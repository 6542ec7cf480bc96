/*
 * Calls account and web-page routes through GameProbe.sys and checks their answers, log lines and
 * side effects. With no user signed in, isLogin and isMembers answer false and showLogin logs its
 * arguments under the tag "StandIn". The web routes post RxBus events or start
 * CommonWebViewActivity.
 */
package com.jalnoren.bbmodule.system.route;

import static com.jalnoren.bbmodule.system.route.GameProbe.code;
import static com.jalnoren.bbmodule.system.route.GameProbe.sys;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.bean.CommonActionRxBean;
import com.sinyee.jalnoren.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountWebRouteTest {

    @Test
    public void accountOverSignedOutStandIn() throws Exception {
        assertFalse(sys("isLogin", "{}").getBoolean("data"));
        assertFalse(sys("isMembers", "{}").getBoolean("data"));
        // code(...) reads the answer's result code, and each of these routes must answer 0.
        assertEquals(0, code(sys("showLogin", "{\"style\":2,\"gotoUrl\":\"home\"}")));
        // The login page gets the handler's constructor name as its channel.
        boolean shown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            shown |= item.msg.contains("Account.showLogin channel=System style=2 gotoUrl=home");
        }
        assertTrue(shown);
        assertEquals(0, code(sys("refreshUserInfo", "{}")));
    }

    @Test
    public void webPages() throws Exception {
        List<Object> events = new ArrayList<>();
        // Both subscribers add to one list, so its order is the order of arrival; the asserts rely
        // on each event being delivered during its sys call.
        RxBus.get().register("GOBACK_ACTION", String.class).subscribe(events::add);
        RxBus.get().register(CommonActionRxBean.TAG, CommonActionRxBean.class).subscribe(events::add);
        sys("webViewGoBack", "{}");
        sys("subsClick", "{\"payPlansId\":\"p9\"}");
        assertEquals("GOBACK_ACTION", events.get(0));
        CommonActionRxBean bean = (CommonActionRxBean) events.get(1);
        // subsClick without a plan name sends "unknown" as plansName and the given payPlansId as
        // plansID.
        assertEquals(3841, bean.getAction());
        assertEquals("unknown", bean.getStringValue("plansName"));
        assertEquals("p9", bean.getStringValue("plansID"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Confirms the app sees this activity as current before the VIP page is requested; the
        // start is then read from the application's shadow.
        assertSame(activity, App.get().getCurAct());
        assertEquals(0, code(sys("showVipOrderOut", "{}")));
        assertEquals(CommonWebViewActivity.class.getName(),
                shadowOf(App.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
