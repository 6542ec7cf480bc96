/*
 * Checks that RouteManager gives each module and action to a handler that knows them, stays silent
 * for unknown pairs, and reports the expected code for bad parameters. Replies are read through
 * GameProbe, which returns null when no RouteCallback message was logged. parameterRules walks a
 * table of cases, and each case names the module, the action, the params and the expected code.
 */
package com.jalnoren.bbmodule.system.route;

import static com.jalnoren.bbmodule.system.route.GameProbe.call;
import static com.jalnoren.bbmodule.system.route.GameProbe.code;
import static com.jalnoren.bbmodule.system.route.GameProbe.sys;
import static org.junit.Assert.*;

import com.jalnoren.utils.GameCallbackManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {

    @Test
    public void routesToTheHandlerThatKnowsTheAction() throws Exception {
        // The comment after each call names the handler expected to answer it.
        assertEquals("8640000", sys("getFrameworkCode", "{}").getString("data"));   // SystemDeviceRouteHandler
        assertFalse(sys("isLogin", "{}").getBoolean("data"));                       // SystemRouteHandler
        assertEquals(0, code(sys("webViewGoBack", "{}")));                         // SystemPluginRouteHandler
        assertEquals(0, code(call("Game", "removeGameNativeAd", "{}")));           // GameRouteHandler
        // An unknown action, an unknown module, or a System action sent under the Game module all
        // give no reply at all, so handlers are chosen by module first.
        assertNull(sys("noSuchAction", "{}"));
        assertNull(call("Nobody", "getLanguage", "{}"));
        assertNull(call("Game", "getLanguage", "{}"));
        // Params that do not parse as JSON get CODE_PARAM_ERROR instead of being ignored.
        assertEquals(RouteResult.CODE_PARAM_ERROR, code(sys("getLanguage", "{not json")));
        // gameCallback logs "GameCallback.UpdateAccountData " followed by a JSON object holding
        // key and value. find from 0 searches the whole log, newest message first.
        GameCallbackManager.gameCallback("UpdateAccountData", "k", "success");
        JSONObject msg = GameProbe.find("GameCallback.UpdateAccountData ", 0);
        assertEquals("k", msg.getString("key"));
        assertEquals("success", msg.getString("value"));
    }

    /** "module action params code": 1 failure, 2 invalid params, 3 missing param, 5 not login. */
    private static final String[] RULES = {
            "System getMetaData {} 2", "System getStringForKey {\"key\":\"\"} 2", "System setSharedPreferences {\"value\":\"v\"} 2",
            "System getSharedPreferences {} 2", "System setKeyChain {\"key\":\"k\"} 2", "System getAKeyChain {} 2",
            "System setLittleFriendAppear {} 2", "System getRequest {} 2", "System postRequest {\"url\":\"\"} 2",
            "System uploadFile {} 2", "System buyVip {} 1", "System buyVip {\"packageId\":\"vip\"} 5",
            "System loginByTokenSign {} 3", "System inAppPurchase {} 3", "System showPay {\"payPlansId\":\"1\"} 2",
            "System sysInAppOrder {} 2", "System getConfig {} 2", "System getConfigList {} 2", "System getConfigEndTime {} 2",
            "System isConfigEffectiveTime {} 2", "System requestAdList {} 2", "System handleLocalData {} 2",
            "System getADData {} 2", "System getDefaultData {} 2", "System showRecommendAd {} 2",
            "System openActivePage {} 1", "System openActivePage {\"type\":\"1\"} 1", "System openActivePage {\"type\":\"2\",\"param\":\"\"} 1",
            "System openActivePage {\"type\":\"7\",\"param\":\"x\"} 1", "System startToRecordAppRunTime {} 1",
            "System showVerify {\"kind\":1} 2", "System exitgameanalytics {\"type\":1} 2", "System updateBlackListWithLittleTrain {} 1",
            "Game showCharactersRest {\"type\":1} 1", "Game playMusicBoxVideo {\"path\":\"\"} 1", "Game playMathVideo {} 1",
            "Game showGameNativeAd {} 2"};

    @Test
    public void parameterRules() throws Exception {
        for (String rule : RULES) {
            String[] p = rule.split(" ");
            // Each rule is split on single spaces, so a params text in RULES must contain no
            // spaces. The rule itself is the assertion message, and a reply with no code counts as
            // -100.
            assertEquals(rule, Integer.parseInt(p[3]), code(call(p[0], p[1], p[2])));
        }
    }
}
