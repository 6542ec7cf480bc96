/*
 * Carries one route answer and turns it into the JSON text the game receives: code and message
 * always, data only when it is non-null. The factory methods fix the code and message for each
 * outcome; several aliases all give the same parameter error. toJsonValue converts any data into a
 * form JSONObject can hold, trying JSONObject.wrap first and a Gson round trip for other objects.
 */
package com.jalnoren.bbmodule.system.route;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The answer to one route request: a code, a message and optional data.
 */
public class RouteResult {

    /**
     * Values of the code field: success is 0, and each other kind of answer has its own number.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
    public static final int CODE_PARAM_ERROR = 2;
    public static final int CODE_MISSING_PARAM = 3;
    public static final int CODE_NOT_SUPPORTED = 4;
    public static final int CODE_NOT_LOGIN = 5;

    public final int code;
    public final String message;
    public final Object data;

    public RouteResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static RouteResult success() {
        return success(null);
    }

    public static RouteResult success(Object data) {
        return new RouteResult(CODE_SUCCESS, "success", data);
    }

    public static RouteResult failure() {
        return failure("failure");
    }

    public static RouteResult failure(String msg) {
        return new RouteResult(CODE_FAILURE, msg, null);
    }

    public static RouteResult paramError() {
        return new RouteResult(CODE_PARAM_ERROR, "invalid params", null);
    }

    public static RouteResult invalidParams() {
        return paramError();
    }

    public static RouteResult invalidParam() {
        return paramError();
    }

    public static RouteResult missingParam() {
        return new RouteResult(CODE_MISSING_PARAM, "missing param", null);
    }

    public static RouteResult notSupported() {
        return new RouteResult(CODE_NOT_SUPPORTED, "not supported", null);
    }

    public static RouteResult notLogin() {
        return new RouteResult(CODE_NOT_LOGIN, "not login", null);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            if (data != null) {
                json.put("data", toJsonValue(data));
            }
        } catch (JSONException e) {
            // NaN or infinite doubles: send the text instead.
            try {
                // The fallback replaces data with its String.valueOf text, so Double.NaN becomes
                // "NaN"; code and message were put before data and stay.
                json.put("data", String.valueOf(data));
            } catch (JSONException ignored) {
            }
        }
        return json.toString();
    }

    /** Turns a value into something JSONObject can hold; beans go through Gson. */
    static Object toJsonValue(Object value) {
        // wrap handles null, JSON types, boxed primitives, strings, collections, arrays and maps,
        // but returns null for a plain bean, which then goes through Gson.
        Object wrapped = JSONObject.wrap(value);
        if (wrapped != null) {
            return wrapped;
        }
        try {
            // Gson writes the bean as JSON text and JSONTokener reads it back as an object or
            // array, so a bean with name "a" becomes {"name":"a"}; if either step fails, the
            // value's text is used.
            return new JSONTokener(new Gson().toJson(value)).nextValue();
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
