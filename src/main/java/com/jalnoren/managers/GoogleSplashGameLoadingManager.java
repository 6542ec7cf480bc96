/*
 * Covers the main activity's content with a full-screen black loading view (spinner and text) and
 * removes it after GAME_LOAD_MS. showLoading builds the view and posts hideLoading with that
 * delay. Both methods find the view by R.id.main_game_loading, and the same lookup keeps a second
 * call from adding another overlay while one is shown.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.sinyee.jalnoren.utils.HandlerUtil;

/**
 * 启动页之后的游戏加载页：盖在主界面的游戏视图上，游戏加载完成后移除
 */
public class GoogleSplashGameLoadingManager {

    /** How long the game stand-in takes to load. */
    static final long GAME_LOAD_MS = 1500L;

    private GoogleSplashGameLoadingManager() {
    }

    /**
     * Shows the loading view on the main activity (once); call on the main thread.
     */
    public static void showLoading() {
        final Activity activity = App.get().mainActivity;
        if (activity == null || activity.findViewById(R.id.main_game_loading) != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        LinearLayout loading = new LinearLayout(activity);
        loading.setId(R.id.main_game_loading);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.setBackgroundColor(Color.BLACK);
        // Clickable so that touches stop at the overlay instead of reaching the views below it.
        loading.setClickable(true);
        loading.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(R.string.shell_game_loading);
        text.setTextColor(Color.WHITE);
        loading.addView(text);
        // Added last to the content frame, so it draws above the views already in it.
        content.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The delayed task captures this activity, so it removes the overlay from the activity
        // that showed it even if mainActivity changes in the meantime.
        HandlerUtil.postTaskDelay(() -> hideLoading(activity), GAME_LOAD_MS);
    }

    private static void hideLoading(Activity activity) {
        View loading = activity.findViewById(R.id.main_game_loading);
        if (loading != null && loading.getParent() instanceof ViewGroup) {
            ((ViewGroup) loading.getParent()).removeView(loading);
        }
    }
}
