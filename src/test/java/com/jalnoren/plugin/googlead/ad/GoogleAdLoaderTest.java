/*
 * Checks how the wall and welcome ad loaders build their lists from server data, the default ads
 * and saved files, and how show counts feed a blacklist kept in shared preferences. setUp writes a
 * config with both switches on and the three default wall ads. It also installs the package
 * com.installed, so ads for an app already on the device can be tested. Ad data is built with
 * GoogleAdFixture, which turns single quotes into double quotes.
 */
package com.jalnoren.plugin.googlead.ad;

import static com.jalnoren.plugin.googlead.ad.GoogleAdFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdLoaderTest {
    /**
     * Image path plus update time 7, the usual tail of a test server ad.
     */
    private static final String T7 = IMG + ",'updateTime':'7'";

    @Before
    public void setUp() throws Exception {
        config(true, DEFAULTS);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.installed";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(App.get().getPackageManager()).installPackage(info);
    }

    @Test
    public void wallAdsComeFromServerDataAndTheSavedFile() throws Exception {
        // Port 0 takes a free port. Every path answers with three bytes, so each image download
        // succeeds.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write(new byte[]{1, 2, 3});
            ex.close();
        });
        server.start();
        App.get().METADATA.putString("BASE_URL_RESOURCE", "http://127.0.0.1:" + server.getAddress().getPort() + "/res");
        // Ident 4 is listed with update time 7, the same as its server ad, so that ad stays left
        // out.
        SpUtil.putString("g_bl_19", "[{'ident':'4','updateTime':'7'}]".replace('\'', '"'));
        MediaWallAdSystem wall = new MediaWallAdSystem();
        // Each ad tests one rule: 1 is kept; 2's app is installed; 3 has an endTime that has
        // passed; 4 is blacklisted; 5 is this app's own package; 6 has no image.
        wall.loadFromData(data(ad("1", "com.a", T7), ad("2", "com.installed", T7), ad("3", "com.old", T7 + ",'endTime':'1000'"),
                ad("4", "com.black", T7), ad("5", App.get().getPackageName(), T7), ad("6", "com.noimage", "")));
        File image = new File(PathUtil.getSelfPath() + "/bb_zmt/seq/com.a/x.png");
        // The image is downloaded on another thread, so the test polls for up to 250 × 20 ms.
        waitFor(image::isFile);
        server.stop(0);
        String json = wall.getAdDataJson();
        assertTrue(json.contains(image.getPath()));
        // Default 9003 is also left out because its image is not in the assets.
        for (String ident : "2 3 4 5 6 9003".split(" ")) {
            assertFalse(ident, json.contains("\"ident\":\"" + ident + "\""));
        }
        // Defaults whose images are in the assets use the res/img/xx/g/recommend path.
        assertTrue(json.contains("res/img/xx/g/recommend/rec_puzzle.png") && json.contains("com.d.two"));
        // A new loader (as after a restart) reads the saved data file.
        File saved = new File(PathUtil.getSelfPath() + "/bb_data/wallad/0/" + wall.getAdId() + ".json");
        // The data file is also written in the background, so the test waits until it has content.
        waitFor(() -> saved.length() > 0);
        wall.clearCachedJson();
        assertFalse(wall.getAdDataJson().contains("com.a"));
        new MediaWallAdSystem().loadLocalData();
        // wall sees data loaded by a different instance, so the loaded ad data is shared and not
        // kept per object.
        assertTrue(wall.getAdDataJson().contains("com.a"));
    }

    @Test
    public void welcomeKeepsFivePriorityAdsThenOneNotStarted() throws Exception {
        // A start time after the present, so these ads have not started yet.
        String future = T7 + ",'startTime':'4102444800'";
        WelcomeAdSystem welcome = new WelcomeAdSystem();
        welcome.loadFromData(data(ad("19", "com.n1", future), ad("11", "com.p1", T7), ad("12", "com.p1", T7),
                ad("21", "com.installed", T7 + ",'isPush':'1'"), ad("13", "com.p3", T7), ad("14", "com.p4", T7),
                ad("15", "com.p5", T7), ad("16", "com.p6", T7), ad("20", "com.n2", future)));
        List<String> idents = new ArrayList<>();
        for (GoogleAdDetailBean bean : welcome.parseAds(welcome.readCachedJson())) {
            idents.add(bean.getIdent());
        }
        // The first five kept are 11, 21, 13, 14 and 15. 12 drops out because it shares com.p1
        // with 11, and 21 stays although it is installed because it is a push ad. After those
        // five, only one ad that has not started, 19, is added.
        assertEquals(Arrays.asList("11", "21", "13", "14", "15", "19"), idents);
        assertTrue(welcome.isLimitReached());
    }

    @Test
    public void showCountsBlacklistAndRotation() throws Exception {
        // The limit is 2: the first show stores the count "1". The second reaches the limit,
        // clears the count and adds ident 1 to g_bl_19.
        GoogleAdPao.writeShowTime("selfad_19_1", "7", "2");
        assertEquals("1", SpUtil.getString("selfad_19_1", ""));
        GoogleAdPao.writeShowTime("selfad_19_1", "7", "2");
        assertEquals("", SpUtil.getString("selfad_19_1", ""));
        assertTrue(SpUtil.getString("g_bl_19", "").contains("\"ident\":\"1\""));
        // Nothing else to show: the blacklist is dropped and ad 1 shows again.
        MediaWallAdSystem wall = new MediaWallAdSystem();
        wall.loadFromData(data(ad("1", "com.a", T7)));
        // Ad 1 is the only ad and it is blacklisted, so the blacklist is dropped and ad 1 is
        // listed again.
        assertEquals("", SpUtil.getString("g_bl_19", ""));
        assertTrue(wall.readCachedJson().contains("com.a"));
        // A new update time of a blacklisted ad takes it off the list.
        GoogleAdPao.writeShowTime("selfad_19_1", "7", "1");
        new MediaWallAdSystem().loadFromData(data(ad("1", "com.a", IMG + ",'updateTime':'8'"), ad("2", "com.b", T7)));
        // A limit of 1 blacklists at once. The new update time 8 of ad 1 then takes it off the
        // list.
        assertEquals("", SpUtil.getString("g_bl_19", ""));
        // Default ads go to their own list; when every shown default is on it, it is cleared.
        GoogleAdPao.writeShowTime("default_19_9001", "-1", "1");
        String json = wall.getAdDataJson();
        assertFalse(json.contains("com.d.one"));
        assertTrue(json.contains("com.d.two"));
        GoogleAdPao.writeShowTime("default_19_9002", "-1", "1");
        // With both defaults listed, this read shows neither and clears their list, so the next
        // read shows them again.
        assertFalse(wall.getAdDataJson().contains("com.d."));
        assertTrue(wall.getAdDataJson().contains("com.d.one"));
    }

    @Test
    public void defaultAdsCountTheirShowsAfreshInEachRotation() {
        MediaWallAdSystem wall = new MediaWallAdSystem();
        for (int rotation = 0; rotation < 2; rotation++) {
            for (String[] ad : new String[][]{{"9001", "com.d.one"}, {"9002", "com.d.two"}}) {
                // With a limit of 2, the first show keeps the default on the wall and the second
                // hides it. In the second rotation both come back and count from zero again.
                GoogleAdPao.writeShowTime("default_19_" + ad[0], "-1", "2");
                assertTrue(rotation + ad[1], wall.getAdDataJson().contains(ad[1]));
                GoogleAdPao.writeShowTime("default_19_" + ad[0], "-1", "2");
                assertFalse(rotation + ad[1], wall.getAdDataJson().contains(ad[1]));
            }
        }
    }
}
