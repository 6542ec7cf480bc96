package com.jalnoren.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.plugins.pao.MemberCenterPao;
import com.jalnoren.umeng.UmengAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rules shared by the ads: open types, parent gate, show periods, download statistics and the
 * game's activity pages.
 */
public class BusinessAdUtil {

    /** Open types of an ad material. */
    public static final String OPEN_NONE = "0";
    public static final String OPEN_MARKET = "1";
    public static final String OPEN_WEB = "2";
    public static final String OPEN_BROWSER = "3";
    public static final String OPEN_MINI_PROGRAM = "4";

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private BusinessAdUtil() {
    }

    /**
     * True when now lies in [start, end]; an empty or zero bound is open. A time is epoch seconds,
     * epoch milliseconds or a "yyyy-MM-dd[ HH:mm[:ss]]" date.
     */
    public static boolean inTime(String start, String end) {
        long now = System.currentTimeMillis();
        long s = toMillis(start);
        long e = toMillis(end);
        return (s <= 0 || now >= s) && (e <= 0 || now <= e);
    }

    /**
     * True when start is set and still in the future.
     */
    public static boolean notStarted(String start) {
        long s = toMillis(start);
        return s > 0 && System.currentTimeMillis() < s;
    }

    private static long toMillis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String t = time.trim();
        if (TextUtils.isDigitsOnly(t)) {
            try {
                long value = Long.parseLong(t);
                // Values below 10^11 are seconds (10^11 s is in the year 5138, 10^11 ms in 1973).
                return value < 100_000_000_000L ? value * 1000 : value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setLenient(false);
                return sdf.parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        BBLogUtil.e("BusinessAdUtil", "unreadable time " + time);
        return 0;
    }

    public static void sendUmeng4DownloadImageCount(String position) {
        UmengAnalytics.get().sendEvent("ad_image_download_" + position);
    }

    public static void sendUmeng4DownloadImageSuccess(String position) {
        UmengAnalytics.get().sendEvent("ad_image_download_success_" + position);
    }

    public static void sendUmeng4DownloadImageFail(String position, String reason) {
        UmengAnalytics.get().sendEvent("ad_image_download_fail_" + position + "_" + reason);
    }

    /**
     * Activity page the game asks for: "1" the web page param (landscape or not), "2" the web page
     * param in the system browser, "3" the member center.
     */
    public static void openActivePage(String type, String param, boolean landscape) {
        if ("1".equals(type)) {
            AppAdManager.get().openWebPage(param, landscape);
        } else if ("2".equals(type)) {
            AppAdManager.get().openBrowser(param);
        } else if ("3".equals(type)) {
            Activity activity = App.get().getCurAct();
            if (activity != null) {
                MemberCenterPao.toMemberCenter(activity, "", "activePage");
            }
        }
    }

    /**
     * Name of an open type for analytics.
     */
    public static String getOpenTypeString(String openType) {
        if (isNoAction(openType)) {
            return "none";
        }
        switch (openType) {
            case OPEN_MARKET:
                return "market";
            case OPEN_WEB:
                return "web";
            case OPEN_BROWSER:
                return "browser";
            case OPEN_MINI_PROGRAM:
                return "miniProgram";
            default:
                return "other";
        }
    }

    public static boolean isNoAction(String openType) {
        return TextUtils.isEmpty(openType) || OPEN_NONE.equals(openType);
    }

    public static boolean isHaveToParentVerify(String isParentVerify) {
        return "1".equals(isParentVerify);
    }
}
