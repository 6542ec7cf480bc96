package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.base.AppModule;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.agreement.PluginAgreement;
import com.jalnoren.plugin.googleplaypurchases.GooglePlayPurchasesPlugin;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.tradplus.PluginTradPlus;
import com.jalnoren.plugins.standin.StandInModules;
import com.sinyee.jalnoren.baseservice.AppModuleManager;

import org.json.JSONArray;

/**
 * 应用入口：读取设置和配置，创建并注册所有模块，跟踪当前Activity
 */
public class App extends Application {

    private static App instance;

    /** The activity most recently created or resumed; null once it is destroyed. */
    public Activity curActivity;
    /** The launcher activity. */
    public Activity mainActivity;
    /** The application's manifest meta-data (the settings). */
    public Bundle METADATA = new Bundle();
    public String channel = "";
    public String packName = "";
    public boolean debug;
    public boolean u3d;
    /** Orientation at start. */
    public boolean isScreenVertical;
    /** Orientation of the current configuration. */
    public boolean isCurScreenVertical;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        readSettings();
        isScreenVertical = isVertical(getResources().getConfiguration());
        isCurScreenVertical = isScreenVertical;
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        ConfigManager.getInstance().load();

        new PluginTradPlus(this).register();
        new PluginAgreement(this).register();
        new PluginMagicView(this).register();
        new GooglePlayPurchasesPlugin(this).register();
        StandInModules.registerAll(this);

        AppModuleManager.get().onApplicationCreate();
        AppModuleManager.get().afterSDKInit();
    }

    private void readSettings() {
        packName = getPackageName();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                METADATA = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channel = METADATA.getString("CHANNEL", "");
        debug = METADATA.getBoolean("DEBUG", false);
        u3d = METADATA.getBoolean("U3D", false);
    }

    private static boolean isVertical(Configuration configuration) {
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isCurScreenVertical = isVertical(newConfig);
    }

    public Activity getCurAct() {
        return curActivity;
    }

    /**
     * Removes the launcher's splash view; does nothing when it is already gone. Call on the main
     * thread.
     */
    public void removeSplashView() {
        if (mainActivity == null) {
            return;
        }
        View splash = mainActivity.findViewById(R.id.main_splash_view);
        if (splash != null && splash.getParent() instanceof ViewGroup) {
            ((ViewGroup) splash.getParent()).removeView(splash);
        }
    }

    public static PhoneConf getPhoneConf() {
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        // Portrait terms: width is the short side and height the long side.
        return new PhoneConf(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    public static AppInfo getAppInfo() {
        JSONArray plugins = new JSONArray();
        for (AppModule<?> module : AppModuleManager.get().getModules()) {
            plugins.put(module.getModuleName());
        }
        return new AppInfo(instance.packName,
                instance.METADATA.getString("CERT_TYPE", ""),
                instance.METADATA.getString("COMPANY_SIGN", ""),
                plugins.toString());
    }

    /** Screen size in pixels, portrait terms. */
    public static class PhoneConf {
        private final int width;
        private final int height;

        PhoneConf(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** What the agreement service needs to know about the app. */
    public static class AppInfo {
        private final String packName;
        private final String certType;
        private final String companySign;
        private final String plugins;

        AppInfo(String packName, String certType, String companySign, String plugins) {
            this.packName = packName;
            this.certType = certType;
            this.companySign = companySign;
            this.plugins = plugins;
        }

        public String getPackName() {
            return packName;
        }

        public String getCertType() {
            return certType;
        }

        public String getCompanySign() {
            return companySign;
        }

        /** JSON array of the registered module names. */
        public String getPlugins() {
            return plugins;
        }
    }

    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            curActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            curActivity = activity;
            isCurScreenVertical = isVertical(activity.getResources().getConfiguration());
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (curActivity == activity) {
                curActivity = null;
            }
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }
}
