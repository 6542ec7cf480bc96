package com.jalnoren.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;

/**
 * Runs an ad's action once any parent gate has passed: the ad's URL in the app's web screen or in
 * the system browser.
 */
public class AppAdManager {

    private static final String TAG = "AppAdManager";

    private static volatile AppAdManager instance;

    private AppAdManager() {
    }

    public static AppAdManager get() {
        if (instance == null) {
            synchronized (AppAdManager.class) {
                if (instance == null) {
                    instance = new AppAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The URL goes to the system browser for open type "3" or when the ad asks for it, else to the
     * web screen. There are no mini programs here, so that type opens its URL too.
     */
    public void doActionWithParentVerified(String type, String openType, String openUrl, String adId, String isSystemBrowser,
                                           String position, String miniProgramPath, boolean webIsLandscape, boolean webIsShareEntrance) {
        BBLogUtil.e(TAG, "action " + type + "/" + position + " ad " + adId + " " + BusinessAdUtil.getOpenTypeString(openType) + " " + openUrl);
        if (BusinessAdUtil.isNoAction(openType) || TextUtils.isEmpty(openUrl)) {
            return;
        }
        if (BusinessAdUtil.OPEN_BROWSER.equals(openType) || "1".equals(isSystemBrowser)) {
            openBrowser(openUrl);
        } else {
            openWebPage(openUrl, webIsLandscape);
        }
    }

    /**
     * Opens url in the web screen (landscape through its own entry), or in the browser when the web
     * screen is missing.
     */
    public void openWebPage(String url, boolean landscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = App.get().getCurAct();
        if (landscape && activity != null) {
            CommonWebViewActivity.toLandscapeActivity(activity, url);
            return;
        }
        Context context = activity != null ? activity : App.get();
        Intent intent = new Intent(context, CommonWebViewActivity.class).putExtra(CommonWebViewActivity.EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            openBrowser(url);
            return;
        }
        context.startActivity(intent);
    }

    public void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            ApkUtil.openBrowser(url, 0);
        }
    }
}
