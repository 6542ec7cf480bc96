package com.jalnoren.bbmodule.system.route;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Plays the game in route tests: sends a call and reads what the game stand-in received. */
final class GameProbe {

    static JSONObject sys(String action, String json) throws Exception {
        return call("System", action, json);
    }

    /** The route result the game got, or null when none came. */
    static JSONObject call(String module, String action, String json) throws Exception {
        int from = ShadowLog.getLogsForTag("Game").size();
        RouteManager.get().route(module, action, json);
        shadowOf(Looper.getMainLooper()).idle();
        return find("RouteCallback." + module + "." + action + " ", from);
    }

    /** Waits up to 5 s for a game message containing marker. */
    static JSONObject await(String marker, int from) throws Exception {
        for (int i = 0; i < 250; i++) {
            JSONObject found = find(marker, from);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static JSONObject find(String marker, int from) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Game");
        for (int i = logs.size() - 1; i >= from; i--) {
            int p = logs.get(i).msg.indexOf(marker);
            if (p >= 0) {
                return new JSONObject(logs.get(i).msg.substring(p + marker.length()));
            }
        }
        return null;
    }

    static int code(JSONObject result) {
        return result.optInt("code", -100);
    }
}
