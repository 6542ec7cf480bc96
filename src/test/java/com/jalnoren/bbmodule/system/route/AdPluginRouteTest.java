/*
 * Checks ad, promotion and other plugin routes by calling them through GameProbe. The ad test
 * serves the ad list and images from a local HTTP server and writes its address into App.METADATA,
 * so UrlUtil and ApiManager resolve to it. The second test checks that the 2D patch version is
 * stored in SpUtil and that the screen-recording routes set and clear FLAG_SECURE on the current
 * activity's window.
 */
package com.jalnoren.bbmodule.system.route;

import static com.jalnoren.bbmodule.system.route.GameProbe.call;
import static com.jalnoren.bbmodule.system.route.GameProbe.code;
import static com.jalnoren.bbmodule.system.route.GameProbe.sys;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.WindowManager;

import com.jalnoren.app.App;
import com.jalnoren.plugin.googlead.ad.GoogleAdFixture;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.utils.SpUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AdPluginRouteTest {

    @Test
    public void adsAndPromotion() throws Exception {
        // requestAdList asks the ad server; its answer feeds the wall (images from the resource server).
        GoogleAdFixture.config(true);
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Paths ending in adList get one self-ad entry with appKey com.srv, and all other
            // paths, such as image downloads, get three arbitrary bytes.
            byte[] body = ex.getRequestURI().getPath().endsWith("adList")
                    ? "{\"media\":[{\"ident\":\"1\",\"id\":\"a1\",\"appKey\":\"com.srv\",\"adType\":\"selfad\",\"image\":\"i/s.png\"}]}".getBytes()
                    : new byte[]{1, 2, 3};
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        App.get().METADATA.putString("BASE_URL_COMMON", base);
        // This URL already ends in "/", so UrlUtil returns it unchanged.
        App.get().METADATA.putString("BASE_URL_RESOURCE", base + "res/");
        assertEquals(0, code(sys("requestAdList", "{\"type\":\"19\"}")));
        // The ad request answers before its data arrives, so the test polls until com.srv appears
        // in the type-19 data.
        GoogleAdFixture.waitFor(() -> GoogleAdPao.getADData("19").contains("com.srv"));
        server.stop(0);
        assertEquals(0, code(sys("handleLocalData", "{\"type\":\"19\"}")));
        assertEquals(0, code(sys("getADData", "{\"kind\":\"19\"}")));
        assertEquals(0, code(sys("getDefaultData", "{\"kind\":\"19\"}")));
        assertEquals(0, code(sys("openActivePage", "{\"type\":\"3\"}")));
    }

    @Test
    public void otherPlugins() throws Exception {
        assertEquals(0, code(call("Game", "showCharactersRest", "{\"type\":1,\"nightEndCountdown\":60}")));
        assertEquals(0, code(call("Game", "playMusicBoxVideo", "{\"path\":\"/v.mp4\"}")));
        assertEquals(0, code(sys("showVerify", "{\"kind\":1,\"place\":\"16\"}")));
        assertEquals(0, code(sys("exitgameanalytics", "{\"type\":1,\"var1\":\"a\"}")));
        App.get().u3d = false;
        // With u3d false and no version given, the patch path is empty.
        assertEquals("", sys("getGamePatchPath", "{}").getString("data"));
        sys("getGamePatchPath", "{\"version\":\"2.1\"}");
        assertEquals("2.1", SpUtil.getString("game2dversion", ""));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int secure = WindowManager.LayoutParams.FLAG_SECURE;
        sys("setPreventRecordingScreen", "{}");
        // Masking with FLAG_SECURE isolates that one bit from the window's other flags.
        assertEquals(secure, activity.getWindow().getAttributes().flags & secure);
        sys("clearPreventRecordingScreen", "{}");
        assertEquals(0, activity.getWindow().getAttributes().flags & secure);
    }
}
