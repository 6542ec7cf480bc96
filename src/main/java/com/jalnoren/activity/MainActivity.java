package com.jalnoren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.managers.GoogleSplashGameLoadingManager;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.plugin.googlead.sequence.GoogleAdSystem;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.ninelogo.activity.NineLogoActivity;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.base.ModuleManager;
import com.sinyee.jalnoren.baseservice.AppModuleManager;
import com.sinyee.jalnoren.baseservice.manager.StartProcessManager;
import com.unity3d.player.UnityPlayer;

/**
 * 启动页：游戏视图上盖启动图，先进入9宫格广告墙，结束后进入首页
 */
public class MainActivity extends BaseAppActivity {

    private static final String NINE_LOGO = "NineLogo";

    private boolean homeStarted;
    private boolean destroyed;

    private final StartProcessManager.Listener wallDoneListener = new StartProcessManager.Listener() {
        @Override
        public void onDone(String key) {
            if (NINE_LOGO.equals(key)) {
                StartProcessManager.getInstance().removeListener(this);
                // Back on the wall ends it without startIntoGame, so the splash goes here too.
                App.get().removeSplashView();
                GoogleSplashGameLoadingManager.showLoading();
                startHome();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.get().mainActivity = this;
        // Opened by a link (jalnoren://open?...): the game reads its query through getSchemeUrlParams.
        Uri link = getIntent().getData();
        if (link != null && link.getQuery() != null) {
            SpUtil.putString("SCHEME_URL_PARAMS", link.getQuery());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initContentView() {
        FrameLayout root = new FrameLayout(this);
        UnityPlayer game = new UnityPlayer(this);
        game.setId(R.id.main_game_view);
        root.addView(game, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView splash = new TextView(this);
        splash.setId(R.id.main_splash_view);
        splash.setText(R.string.app_name);
        splash.setTextSize(32);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.WHITE);
        splash.setClickable(true);
        root.addView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void initView() {
        // Loads the welcome and wall ads; the wall's tiles come from them.
        GoogleAdSystem.getInstance().dispatchAdType("0");
        // Starts loading the configured ads (the welcome insert among them) and refreshes the no-ad state.
        AdManagerPao.init();
        JalnorenPayManager.INSTANCE.queryPurchasesAsync();
        if (NineLogoActivity.launch(this, null)) {
            // The splash goes when the wall closes; the home page follows.
            StartProcessManager.getInstance().addListener(wallDoneListener);
        } else {
            App.get().removeSplashView();
            GoogleSplashGameLoadingManager.showLoading();
            startHome();
        }
    }

    private void startHome() {
        // Also ignores a listener left by an older launcher that is no longer the main activity.
        if (homeStarted || destroyed || App.get().mainActivity != this) {
            return;
        }
        homeStarted = true;
        Object magicView = ModuleManager.getModule(AppModuleName.MagicView);
        if (magicView instanceof PluginMagicView) {
            ((PluginMagicView) magicView).startWindows();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppModuleManager.get().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        StartProcessManager.getInstance().removeListener(wallDoneListener);
        super.onDestroy();
    }
}
