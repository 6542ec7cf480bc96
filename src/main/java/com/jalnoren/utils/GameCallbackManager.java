package com.jalnoren.utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends callbacks the game did not ask for through a route (login changes, purchases, HTTP
 * answers) to the game object "GameCallback", method = callback name, message = JSON.
 */
public class GameCallbackManager {

    public static final String GAME_OBJECT = "GameCallback";

    private GameCallbackManager() {
    }

    /** Message {"key":key,"value":value}. */
    public static void gameCallback(String method, String key, String value) {
        send(method, key, value, null);
    }

    /** Message {"value":value}. */
    public static void gameCallback(String method, String value) {
        send(method, null, value, null);
    }

    /** Message {"key":key,"value":"","error":error}: a request that failed. */
    public static void gameCallbackError(String method, String key, String error) {
        send(method, key, "", error == null ? "" : error);
    }

    private static void send(String method, String key, String value, String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value == null ? "" : value);
            json.put("error", error);
        } catch (JSONException ignored) {
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method == null ? "" : method, json.toString());
    }
}
