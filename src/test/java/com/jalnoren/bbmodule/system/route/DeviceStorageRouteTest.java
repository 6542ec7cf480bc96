/*
 * Checks the System route actions that report device and app facts, store and read key-value data,
 * and pass an opening link's query to the game. Every call goes through GameProbe.sys. That helper
 * routes the action, idles the main looper and parses the RouteCallback message logged under the
 * "Game" tag. The tests depend on order within a test: a value is set before it is read, and a
 * link's query is read twice to show it is handed over once.
 */
package com.jalnoren.bbmodule.system.route;

import static com.jalnoren.bbmodule.system.route.GameProbe.code;
import static com.jalnoren.bbmodule.system.route.GameProbe.sys;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.activity.MainActivity;
import com.jalnoren.app.App;
import com.jalnoren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceStorageRouteTest {

    /**
     * When no callback arrives, sys returns null and this line throws, so a missing reply fails
     * the test instead of passing as an empty value.
     */
    private static String data(String action, String json) throws Exception {
        return sys(action, json).getString("data");
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        assertEquals(Locale.getDefault().getLanguage(), data("getLanguage", "{}"));
        assertEquals(App.get().getPackageName(), data("getPackageName", "{}"));
        assertTrue(data("getDeviceInfo", "{}").contains("\"model\""));
        String guid = data("getGUID", "{}");
        assertEquals(36, guid.length());
        // Both calls must return the same 36-character value, so the identifier has to be kept
        // rather than made anew on each call.
        assertEquals(guid, data("getGUID", "{}"));
        assertEquals(App.get().METADATA.getString("CHANNEL", ""), data("getMetaData", "{\"key\":\"CHANNEL\"}"));
        // Only the result code is checked here, and 0 means the route accepted type "2".
        assertEquals(0, code(sys("getBaseUrl", "{\"type\":\"2\"}")));
    }

    @Test
    public void storage() throws Exception {
        sys("setSharedPreferences", "{\"key\":\"k1\",\"value\":\"v1\"}");
        assertEquals("v1", data("getSharedPreferences", "{\"key\":\"k1\"}"));
        assertEquals("v1", data("getStringForKey", "{\"key\":\"k1\"}"));
        sys("removeSharedPreferences", "{\"key\":\"k1\"}");
        // A removed key reads back as an empty string, not as an error or a null.
        assertEquals("", data("getSharedPreferences", "{\"key\":\"k1\"}"));

        sys("setKeyChain", "{\"key\":\"kc\",\"value\":\"secret\"}");
        assertEquals("secret", data("getKeyChain", "{\"key\":\"kc\"}"));
        sys("deleteKeyChain", "{\"key\":\"kc\"}");
        assertEquals("", data("getKeyChain", "{\"key\":\"kc\"}"));
        sys("setAKeyChain", "{\"key\":\"token\",\"value\":\"t1\"}");
        assertEquals("t1", data("getAKeyChain", "{\"key\":\"token\"}"));
        // getAllAKeyChain returns a JSON text whose keys carry the "System." prefix in front of
        // the stored key, so "token" is listed as "System.token".
        assertEquals("t1", new JSONObject(data("getAllAKeyChain", "{}")).getString("System.token"));
        sys("removeAKeyChainKey", "{\"key\":\"token\"}");
        assertEquals("", data("getAKeyChain", "{\"key\":\"token\"}"));
        sys("setLittleFriendAppear", "{\"time\":30}");
        assertEquals(30, SpUtil.getInt("QQ_WAIT_SHOW_TIME", 0));
    }

    @Test
    public void linkThatOpensTheAppHandsItsQueryToTheGameOnce() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://open?from=mail&id=42"));
        // Confirms the manifest sends the jalnoren scheme to MainActivity before that activity is
        // built with the link.
        assertEquals(MainActivity.class.getName(), App.get().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("from=mail&id=42", data("getSchemeUrlParams", "{}"));
        // The second read comes back empty, so the query is consumed by the first read.
        assertEquals("", data("getSchemeUrlParams", "{}"));
    }
}
