package com.jalnoren.bbmodule.system.route;

import org.json.JSONObject;

/**
 * One call of the game: module, action, JSON params and the callback that receives the result.
 */
public class RouteRequest {

    public String module;
    public String action;
    public JSONObject params;
    public Callback callback;

    public RouteRequest(String module, String action, JSONObject params, Callback callback) {
        this.module = module;
        this.action = action == null ? "" : action;
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }

    public interface Callback {
        void onResult(RouteResult result);
    }
}
