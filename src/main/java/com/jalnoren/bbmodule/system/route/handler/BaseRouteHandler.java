/*
 * Gives route handlers one shared way to read a request's params and to answer it. handle calls
 * dispatch, whose base version stores the request; every getter and reply method then works on
 * that stored request, so a subclass must call super.dispatch before reading params or replying.
 * The next request replaces the stored one, so a reply sent later from a callback goes to
 * whichever request came last. The getters convert loosely between JSON types and return their
 * defaults for missing or null values.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route handlers. The router calls {@link #handle}; each handler overrides
 * {@link #dispatch}, calls super (which stores the request) and switches on the action.
 */
public abstract class BaseRouteHandler {

    private final String platform;
    /**
     * The request being handled: written by dispatch, read by every getter and by sendResult.
     */
    private RouteRequest request;

    public BaseRouteHandler(String platform) {
        this.platform = platform;
    }

    /** The name the handler was constructed with: the module it serves. */
    public String getPlatform() {
        return platform;
    }

    /** Entry point of the router. */
    public final void handle(RouteRequest request) {
        // Being final, the router's entry cannot be overridden; subclasses change behaviour only
        // through dispatch.
        dispatch(request);
    }

    protected void dispatch(RouteRequest request) {
        this.request = request;
    }

    // region read params

    private Object opt(String key) {
        if (request == null || request.params == null || key == null) {
            return null;
        }
        Object value = request.params.opt(key);
        // JSON null reads as missing, so every getter returns its default both for an absent key
        // and for an explicit null.
        return value == JSONObject.NULL ? null : value;
    }

    protected String getStringOrDefault(String key, String def) {
        Object value = opt(key);
        // Any present value becomes text through toString: 5 gives "5", and a nested object gives
        // its JSON text.
        return value == null ? def : value.toString();
    }

    protected long getLongOrDefault(String key, long def) {
        Object value = opt(key);
        if (value instanceof Number) {
            // Fractional numbers are cut toward zero, so 3.7 gives 3.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Text is parsed as a double and then cut toward zero, so "12.9" gives 12 and " 7
                // " gives 7; text that is not a number gives the default.
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    protected boolean getBooleanOrDefault(String key, boolean def) {
        Object value = opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // A number counts as true when its int value is non-zero, so 0.5 truncates to 0 and
            // reads as false.
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // Only true or false (in any case) and 1 or 0 are accepted as text; other text such as
            // "yes" gives the default.
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return def;
    }

    protected JSONObject getJsonObject(String key) {
        Object value = opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // A string that holds a JSON object is parsed; a string holding an array, or any other
        // value, gives null.
        Object parsed = value instanceof String ? parseJson((String) value) : null;
        return parsed instanceof JSONObject ? (JSONObject) parsed : null;
    }

    /** A JSON array param (or a string holding one) as strings; empty when missing. */
    protected List<String> getListParam(String key) {
        Object value = opt(key);
        if (value instanceof String) {
            // A string param is parsed first, so both a real JSON array and its quoted text form
            // are accepted.
            value = parseJson((String) value);
        }
        List<String> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                // optString turns each element into text, numbers included.
                list.add(array.optString(i));
            }
        }
        return list;
    }

    protected Integer getIntegerParam(String key) {
        // null only when the key is missing or JSON null; a value that is present but not numeric
        // gives 0.
        return opt(key) == null ? null : getIntOrDefault(key, 0);
    }

    protected int getIntOrDefault(String key, int def) {
        // The long is cast to int, so out-of-range values wrap: 4294967297 gives 1.
        return (int) getLongOrDefault(key, def);
    }

    protected String getString(String key) {
        return getStringOrDefault(key, "");
    }

    protected boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    protected String getPathParam() {
        return getString("path");
    }

    // endregion

    // region send results

    protected void sendResult(RouteResult result) {
        // The field is read once so the null check and the call see the same request; when there
        // is no callback, the result is dropped.
        RouteRequest current = request;
        if (current != null && current.callback != null) {
            current.callback.onResult(result);
        }
    }

    /** Success with the value as data. */
    protected void replyValue(Object value) {
        sendResult(RouteResult.success(value));
    }

    /** Success with a JSON text as data (parsed when it is JSON). */
    protected void replyJson(String json) {
        Object parsed = parseJson(json);
        // Text that is empty or not JSON is sent as a plain string: "abc" arrives as a string,
        // {"a":1} as an object.
        replyValue(parsed != null ? parsed : json);
    }

    protected void replyBoolean(boolean value) {
        replyValue(value);
    }

    protected void replyString(String value) {
        replyValue(value);
    }

    protected void replyLong(long value) {
        replyValue(value);
    }

    protected void replyInt(int value) {
        replyValue(value);
    }

    protected void replyDouble(double value) {
        replyValue(value);
    }

    protected void replyInfo(Object info) {
        // String info is treated as JSON text; any other value is sent as it is.
        if (info instanceof String) {
            replyJson((String) info);
        } else {
            replyValue(info);
        }
    }

    /** Web info as data (the only caller passes false for encoded). */
    protected void replyWebInfo(Object info, boolean encoded) {
        replyInfo(info);
    }

    // endregion

    private static Object parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            // Only objects and arrays count as JSON here. Text such as "42" or "true" parses but
            // gives null, so replyJson sends the original string.
            return value instanceof JSONObject || value instanceof JSONArray ? value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
