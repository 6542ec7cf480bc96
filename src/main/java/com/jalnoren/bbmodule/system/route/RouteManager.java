package com.jalnoren.bbmodule.system.route;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.bbmodule.system.route.handler.BaseRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.GameRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.SystemRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.SystemDeviceRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.SystemPluginRouteHandler;
import com.jalnoren.utils.UIUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The router between the game and the app: hands each request to the handlers of its module
 * (on the main thread) and sends their results back to the game.
 */
public class RouteManager {

    private static final String TAG = "RouteManager";
    /** The game object that receives route results. */
    public static final String GAME_OBJECT = "RouteCallback";

    private static final RouteManager INSTANCE = new RouteManager();

    private final Map<String, List<BaseRouteHandler>> handlers = new LinkedHashMap<>();

    private RouteManager() {
        register(new GameRouteHandler("Game"));
        register(new SystemRouteHandler("System"));
        register(new SystemDeviceRouteHandler("System"));
        register(new SystemPluginRouteHandler("System"));
    }

    public static RouteManager get() {
        return INSTANCE;
    }

    private synchronized void register(BaseRouteHandler handler) {
        List<BaseRouteHandler> list = handlers.get(handler.getPlatform());
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(handler.getPlatform(), list);
        }
        list.add(handler);
    }

    /** Hands the request to every handler of its module; only the one that knows the action answers. */
    public void route(final RouteRequest request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UIUtil.postTaskSafely(() -> route(request));
            return;
        }
        List<BaseRouteHandler> list;
        synchronized (this) {
            list = handlers.get(request.module);
        }
        if (list == null) {
            Log.w(TAG, "no handler for module " + request.module);
            return;
        }
        for (BaseRouteHandler handler : list) {
            try {
                handler.handle(request);
            } catch (RuntimeException e) {
                Log.e(TAG, request.module + "." + request.action + " failed", e);
                if (request.callback != null) {
                    request.callback.onResult(RouteResult.failure(String.valueOf(e)));
                }
            }
        }
    }

    /** The game's entry: params are a JSON object text; the result goes to the game. */
    public void route(final String module, final String action, String json) {
        RouteRequest.Callback callback = new RouteRequest.Callback() {
            @Override
            public void onResult(RouteResult result) {
                UnityPlayer.UnitySendMessage(GAME_OBJECT, module + "." + action, result.toJson());
            }
        };
        JSONObject params;
        try {
            params = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            callback.onResult(RouteResult.paramError());
            return;
        }
        route(new RouteRequest(module, action, params, callback));
    }
}
