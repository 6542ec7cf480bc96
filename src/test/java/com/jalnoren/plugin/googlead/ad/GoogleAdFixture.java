package com.jalnoren.plugin.googlead.ad;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Configuration, server ad data and waiting for the googlead and ninelogo tests. */
public class GoogleAdFixture {

    public static final String IMG = ",'image':'img/x.png'";
    /** Default ads of the wall: two with images in the assets, one whose image is missing. */
    public static final String DEFAULTS = "{'key':'DEFAULT_SELF_AD','param':'19','value':["
            + "{'appKey':'com.d.one','ident':'9001','image':'rec_puzzle.png','updateTime':'-1','showNum':'1'},"
            + "{'appKey':'com.d.two','ident':'9002','image':'rec_music.png','updateTime':'-1','showNum':'1'},"
            + "{'appKey':'com.d.gone','ident':'9003','image':'missing.png','updateTime':'-1','showNum':'1'}]}";

    /** Writes the configuration (wall and welcome switches, entries) and reloads it. */
    public static void config(boolean open, String... entries) throws IOException {
        String sw = "{'key':'AD_SWITCH','param':'MEDIA_%s','value':'" + (open ? 1 : 0) + "'}";
        String json = "[" + String.format(sw, "WALL_AD_OPEN") + "," + String.format(sw, "WELCOME_RE_OPEN");
        write(new File(App.get().getFilesDir(), "app_config.json"), json + (entries.length > 0 ? "," : "") + String.join(",", entries) + "]");
        ConfigManager.getInstance().load();
    }

    /** A server ad of type selfad; more holds further fields. */
    public static String ad(String ident, String appKey, String more) {
        return "{'ident':'" + ident + "','id':'id" + ident + "','appKey':'" + appKey + "','adType':'selfad'" + more + "}";
    }

    public static GoogleDataBean data(String... ads) {
        return new Gson().fromJson(("{'media':[" + String.join(",", ads) + "]}").replace('\'', '"'), GoogleDataBean.class);
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
