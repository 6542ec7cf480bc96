/*
 * Runs the System GET, POST and upload actions against a local echo server and checks what the
 * game gets through its OnHttp callback. Each request first returns a route result with code 0.
 * The real reply arrives later as a "GameCallback.OnHttp" message, and request() waits for it.
 * serve() answers each request with its method, path, X-Test header and body joined by "|", which
 * makes every reply predictable.
 */
package com.jalnoren.bbmodule.system.route;

import static com.jalnoren.bbmodule.system.route.GameProbe.code;
import static com.jalnoren.bbmodule.system.route.GameProbe.sys;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalnoren.app.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpRouteTest {

    /** Answers "METHOD path|X-Test header|body"; a path starting /missing gives 404. */
    private static String serve() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back through getLocalPort
        // for the URL.
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                // The server handles one connection per loop pass, and try-with-resources closes
                // it after each answer, in line with the "Connection: close" header it sends.
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String[] first = in.readLine().split(" ");
                    String header = "";
                    int length = 0;
                    // Headers are read up to the blank line that ends them, and names are
                    // lower-cased so that matching ignores case. 7 and 15 are the lengths of
                    // "x-test:" and "content-length:".
                    for (String line; !(line = in.readLine()).isEmpty(); ) {
                        String lower = line.toLowerCase();
                        if (lower.startsWith("x-test:")) header = line.substring(7).trim();
                        if (lower.startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                    }
                    char[] body = new char[length];
                    // A read may return fewer characters than asked for, so the loop keeps going
                    // until length characters are in.
                    for (int n = 0; n < length; ) n += in.read(body, n, length - n);
                    // For example, a GET of /a with header X-Test: 1 and no body echoes "GET
                    // /a|1|".
                    byte[] out = (first[0] + " " + first[1] + "|" + header + "|" + new String(body)).getBytes(StandardCharsets.UTF_8);
                    String status = first[1].startsWith("/missing") ? "404 Not Found" : "200 OK";
                    s.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: " + out.length
                            + "\r\nConnection: close\r\n\r\n" + new String(out, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // Any failure, including a failed accept, ends the thread and stops the server
                    // loop.
                    return;
                }
            }
        });
        // A daemon thread lets the test JVM exit even though the server never closes.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Routes params (a JSON object without its closing brace) with callback OnHttp/key and returns what the game got back. */
    private static JSONObject request(String action, String params, String key) throws Exception {
        // The log size is taken before routing, so that await only looks at messages logged after
        // this request.
        int from = ShadowLog.getLogsForTag("Game").size();
        // params comes without its closing brace so that the callback fields can be added and the
        // object closed here.
        assertEquals(0, code(sys(action, params + ",\"callback_method\":\"OnHttp\",\"callback_key\":\"" + key + "\"}")));
        JSONObject answer = GameProbe.await("GameCallback.OnHttp ", from);
        // The key ties the reply to this request, since every request uses the same callback
        // method.
        assertEquals(key, answer.getString("key"));
        return answer;
    }

    @Test
    public void requestsAnswerTheGame() throws Exception {
        String url = serve();
        assertEquals("GET /a|1|", request("getRequest", "{\"url\":\"" + url + "/a\",\"headers\":{\"X-Test\":\"1\"}", "g").getString("value"));
        assertEquals("POST /p||n=2", request("postRequest", "{\"url\":\"" + url + "/p\",\"post_params\":\"n=2\"", "p").getString("value"));
        // A 404 answer reaches the game in the "error" field, starting with "HTTP 404", and not in
        // "value".
        assertTrue(request("getRequest", "{\"url\":\"" + url + "/missing\"", "m").getString("error").startsWith("HTTP 404"));

        File file = new File(App.get().getFilesDir(), "up.txt");
        Files.write(file.toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));
        // A missing file is refused at once, in the route result's message, with no code-0 step
        // and no callback.
        assertEquals("文件不存在", sys("uploadFile", "{\"url\":\"" + url + "\",\"file_path\":\"/no/file\"}").getString("message"));
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String echo = request("uploadFile", "{\"url\":\"" + url + "/u\",\"file_path\":\"" + file + "\"", "u").getString("value");
        // The echo holds the whole upload body, so the file's name and content show up inside it.
        // echo is given as the message so that a failure prints it.
        assertTrue(echo, echo.startsWith("POST /u") && echo.contains("filename=\"up.txt\"") && echo.contains("hello upload"));
    }
}
