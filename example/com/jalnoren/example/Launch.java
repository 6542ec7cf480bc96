package com.jalnoren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.activity.MainActivity;
import com.jalnoren.bbmodule.system.route.RouteManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app under Robolectric, prints the screen, then plays the game: reads lines
 * "module action {json}" from the file named by -Dgame.input (or stdin), routes each one and lets
 * the game stand-in print what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        printScreen(main);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(cls, next).setup().get();
                settle();
                printScreen(started);
            } catch (Throwable t) {
                System.out.println("  (could not show it: " + t + ")");
            }
        }
        playGame();
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printScreen(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        printView(activity.findViewById(android.R.id.content), 1);
    }

    private static void printView(View view, int depth) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" id=#").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void playGame() throws Exception {
        String file = System.getProperty("game.input");
        InputStream in = file == null || file.isEmpty() || "-".equals(file) ? System.in : new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            if (parts.length < 2) {
                System.out.println("? expected: module action {json}: " + line);
                continue;
            }
            System.out.println("> " + line);
            int before = ShadowLog.getLogsForTag("Game").size();
            RouteManager.get().route(parts[0], parts[1], parts.length > 2 ? parts[2] : "{}");
            if (!awaitAnswers(before)) {
                System.out.println("  (no answer)");
            }
        }
        if (in != System.in) {
            reader.close();
        }
    }

    /** Idles the main looper until the game got answers and they stopped coming (at most ~1.5 s). */
    private static boolean awaitAnswers(int before) throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        int seen = before;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int size = ShadowLog.getLogsForTag("Game").size();
            if (size > seen) {
                seen = size;
                quietSince = System.currentTimeMillis();
            } else if (seen > before && System.currentTimeMillis() - quietSince > 150) {
                break;
            }
            Thread.sleep(20);
        }
        return seen > before;
    }
}
