/*
 * Checks the config routes against a config file written into the files folder, and the app
 * run-time routes against Robolectric's main-looper clock. Run time for a sign grows only between
 * start and stop, so looper seconds map one to one onto milliseconds.
 */
package com.jalnoren.bbmodule.system.route;

import static com.jalnoren.bbmodule.system.route.GameProbe.sys;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConfigRunTimeRouteTest {

    @Test
    public void configByRoute() throws Exception {
        String entry = "{\"key\":\"ROUTE_T\",\"startTime\":0,\"endTime\":4102444800000,";
        // Two entries share the key ROUTE_T with params p and q, and the second entry's value is a
        // JSON object.
        String config = "[" + entry + "\"param\":\"p\",\"value\":\"v1\"}," + entry + "\"param\":\"q\",\"value\":{\"a\":1}}]";
        Files.write(new File(App.get().getFilesDir(), "app_config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        ConfigManager.getInstance().load();

        assertEquals("v1", sys("getConfig", "{\"key\":\"ROUTE_T\",\"param\":\"p\"}").getString("data"));
        // The defaultValue is returned when the key has no entry.
        assertEquals("dv", sys("getConfig", "{\"key\":\"NONE\",\"defaultValue\":\"dv\"}").getString("data"));
        assertEquals(2, sys("getConfigList", "{\"key\":\"ROUTE_T\"}").getJSONArray("data").length());
        // A key with no entries gives "" rather than an empty array.
        assertEquals("", sys("getConfigList", "{\"key\":\"NONE\"}").getString("data"));
        assertEquals(4102444800000L, sys("getConfigEndTime", "{\"key\":\"ROUTE_T\"}").getLong("data"));
        assertTrue(sys("isConfigEffectiveTime", "{\"key\":\"ROUTE_T\"}").getBoolean("data"));
    }

    /**
     * Advances the main-looper clock, then reads the route's data as a long in milliseconds.
     */
    private static long after(int seconds, String action) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return sys(action, "{}").getLong("data");
    }

    @Test
    public void runTimeIsRealElapsedTimePerSign() throws Exception {
        // nanoTime makes the sign new on each run, so no earlier total is carried in.
        String sign = "{\"sign\":\"s" + System.nanoTime() + "\"}";
        sys("startToRecordAppRunTime", sign);
        assertEquals(5000, after(5, "getSingleRunTime"));
        sys("stopToRecordAppRunTime", "{}");
        assertEquals(5000, after(3, "getSingleRunTime"));          // paused time is not counted
        sys("startToRecordAppRunTime", sign);
        // Resuming the same sign continues from 5000, and 2 more seconds give 7000.
        assertEquals(7000, after(2, "getSingleRunTime"));
        assertEquals(7000, after(0, "getSingleDayRunTime"));
        sys("stopToRecordAppRunTime", "{}");
    }
}
