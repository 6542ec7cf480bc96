/*
 * getRequest and postRequest prepare the body on the caller's thread and hand it to execute, while
 * uploadFile builds its multipart body inside the task it gives to ThreadManager.run. Every path
 * ends in request, which opens the connection, sets the content type and then the JSON headers,
 * and writes the body. It then calls onSuccess with the answer text for a 2xx status and onFail
 * otherwise. No state is shared between calls.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.utils.network.BBPlatformRequestObserver;
import com.sinyee.jalnoren.base.proxy.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

/**
 * HTTP requests of the game (GET, POST, multipart upload) over HttpURLConnection on a
 * background thread; the answer goes to the observer. Headers are a JSON object text.
 */
public class HttpUtil {

    /**
     * The limit applies to connecting and to each read separately, so a slow answer can take
     * longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String LINE_END = "\r\n";

    private HttpUtil() {
    }

    public static void getRequest(final String url, final String headers, final BBPlatformRequestObserver observer) {
        execute(url, "GET", headers, null, null, observer);
    }

    /** Posts the params text; JSON params go as application/json, others as a form, unless headers say otherwise. */
    public static void postRequest(final String url, final String headers, final String postParams,
                                   final BBPlatformRequestObserver observer) {
        // A null params text is sent as a zero-length body.
        String body = postParams == null ? "" : postParams;
        // Example: {"a":1} goes as application/json and a=1&b=2 as a form; only a top-level JSON
        // object counts as JSON, so an array text goes as a form.
        String type = isJson(body) ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8";
        execute(url, "POST", headers, type, body.getBytes(StandardCharsets.UTF_8), observer);
    }

    /** Multipart form: each param is a text part, a File value is a file part of the given media type. */
    public static void uploadFile(final String url, final String headers, final JSONObject params,
                                  final String mediaType, final BBPlatformRequestObserver observer) {
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                // The boundary is "----bb" plus the 32 hex digits of a random UUID.
                String boundary = "----bb" + UUID.randomUUID().toString().replace("-", "");
                byte[] body;
                try {
                    body = multipart(boundary, params, mediaType);
                } catch (IOException e) {
                    // A file that cannot be read ends the upload here, before any connection is
                    // opened.
                    observer.onFail(String.valueOf(e));
                    return;
                }
                // The whole body, files included, is held in memory, so its length is known for
                // fixed-length streaming.
                request(url, "POST", headers, "multipart/form-data; boundary=" + boundary, body, observer);
            }
        });
    }

    private static void execute(final String url, final String method, final String headers, final String contentType,
                                final byte[] body, final BBPlatformRequestObserver observer) {
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                request(url, method, headers, contentType, body, observer);
            }
        });
    }

    private static void request(String url, String method, String headers, String contentType, byte[] body,
                                BBPlatformRequestObserver observer) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Content-Type is set before applyHeaders runs, so a Content-Type key in the headers
            // JSON replaces it.
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            applyHeaders(conn, headers);
            if (body != null) {
                conn.setDoOutput(true);
                // A fixed length sends Content-Length and lets the connection stream the bytes
                // without buffering them.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // From status 400 up, the body comes from the error stream, which can be null; below
            // 400 it comes from the input stream.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : read(in);
            if (code >= 200 && code < 300) {
                observer.onSuccess(text);
            } else {
                // Example: a 404 with the body "not found" gives "HTTP 404 not found", and an
                // empty body gives just "HTTP 404".
                observer.onFail("HTTP " + code + (TextUtils.isEmpty(text) ? "" : " " + text));
            }
        } catch (Exception e) {
            // Any exception, such as one for a malformed URL or a timeout, is reported through its
            // toString.
            observer.onFail(String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Headers that are empty or not a JSON object are skipped. Each value goes through optString,
     * so numbers and booleans are sent as text.
     */
    private static void applyHeaders(HttpURLConnection conn, String headers) {
        if (!isJson(headers)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(headers);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                conn.setRequestProperty(key, json.optString(key));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Each part is "--boundary", its part headers, a blank line, the content and CR LF, and the
     * body closes with "--boundary--". Example: {"id":7} gives a part named id whose content is 7.
     */
    private static byte[] multipart(String boundary, JSONObject params, String mediaType) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.opt(key);
                write(out, "--" + boundary + LINE_END);
                // Only a java.io.File value becomes a file part; every other value is written as
                // its string form.
                if (value instanceof File) {
                    File file = (File) value;
                    // The same media type is used for every file part, falling back to the generic
                    // binary type.
                    String type = TextUtils.isEmpty(mediaType) ? "application/octet-stream" : mediaType;
                    write(out, "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                    write(out, "Content-Type: " + type + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    write(out, "Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END + LINE_END);
                    write(out, String.valueOf(value));
                }
                write(out, LINE_END);
            }
        }
        write(out, "--" + boundary + "--" + LINE_END);
        return out.toByteArray();
    }

    /**
     * Only the first JSON value is read, and it must be an object; malformed text gives false
     * instead of an exception.
     */
    private static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            return new JSONTokener(text).nextValue() instanceof JSONObject;
        } catch (JSONException e) {
            return false;
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * The bytes are decoded as UTF-8 whatever charset the server declares, and the stream is
     * closed even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
