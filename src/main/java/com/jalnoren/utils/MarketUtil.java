/*
 * Opens the app a recommendation bean names by trying three ways in order and stopping at the
 * first that works: launching the installed package, then starting a market details intent if some
 * activity resolves it, then opening the bean's URL in a browser. Analytics events are recorded
 * only when one of these ran.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

/**
 * Opens a recommended app: the installed app, else its market page, else its web URL.
 */
public class MarketUtil {

    private MarketUtil() {
    }

    public static void openRecommendApp(OpenAppBean bean) {
        if (bean == null) {
            return;
        }
        String how;
        if (!TextUtils.isEmpty(bean.appKey) && ApkUtil.isInstalled(bean.appKey)) {
            ApkUtil.launchApp(bean.appKey, false);
            how = "app";
        } else if (!TextUtils.isEmpty(bean.appKey) && startIfResolvable(marketIntent(bean))) {
            how = "market";
        } else if (!TextUtils.isEmpty(bean.url)) {
            ApkUtil.openBrowser(bean.url, 0);
            how = "web";
        } else {
            BBLogUtil.e("MarketUtil", "nothing to open for " + bean.appKey);
            return;
        }
        if (bean.analysisBeanList != null) {
            for (OpenAppBean.Analysis analysis : bean.analysisBeanList) {
                AnalysisManager.recordEvent(analysis.eventId, analysis.value1, analysis.value2);
            }
        }
        if (!TextUtils.isEmpty(bean.adOpenMarketAnalysisKey)) {
            // The event value tells which way was used: "app", "market" or "web".
            AnalysisManager.recordEvent(bean.adOpenMarketAnalysisKey, bean.appKey, how);
        }
    }

    static Intent marketIntent(OpenAppBean bean) {
        String uri = "market://details?id=" + bean.appKey;
        if (!TextUtils.isEmpty(bean.googleUTM)) {
            // The referrer is encoded as one value, so googleUTM "x" appends
            // &referrer=utm_source%3Dx.
            uri += "&referrer=" + Uri.encode("utm_source=" + bean.googleUTM);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static boolean startIfResolvable(Intent intent) {
        Activity activity = App.get().getCurAct();
        Context context = activity != null ? activity : App.get();
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        // Without a current activity the start goes through the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
