package com.jalnoren.managers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.sinyee.jalnoren.baseservice.impl.AgreementManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;

/**
 * 协议页面：user, privacy and international agreements in CommonWebViewActivity. A page is read
 * from the copy the agreement service keeps in the files folder, else from the setting
 * BASE_URL_AGREEMENT.
 */
public class WebAgreementManager {

    /** Set when the user has agreed to the privacy agreement. */
    public static final String KEY_AGREE_PRIVACY = "AGREE_PRIVACY_AGREEMENT";

    private static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    private static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    public static boolean toUserAgreementV(Activity activity) {
        return open(activity, AgreementManager.USER_AGREEMENT, R.string.web_agreement_user, PORTRAIT);
    }

    public static boolean toUserAgreementH(Activity activity) {
        return open(activity, AgreementManager.USER_AGREEMENT, R.string.web_agreement_user, LANDSCAPE);
    }

    public static boolean toPrivacyAgreementV(Activity activity) {
        return open(activity, AgreementManager.PRIVACY_AGREEMENT, R.string.web_agreement_privacy, PORTRAIT);
    }

    public static boolean toPrivacyAgreementH(Activity activity) {
        return open(activity, AgreementManager.PRIVACY_AGREEMENT, R.string.web_agreement_privacy, LANDSCAPE);
    }

    /**
     * The agreement of the international app (terms and privacy in one page), in the current
     * orientation.
     */
    public static void showInternationalAgreement(Activity activity) {
        open(activity, AgreementManager.INTERNATIONAL_AGREEMENT, R.string.web_agreement_international,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static boolean toAgreement(Activity activity, String url, String title) {
        return CommonWebViewActivity.start(activity, url, title, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The registered modules' names (the SDKs the privacy agreement lists).
     */
    public static JSONArray getPlugins() {
        try {
            return new JSONArray(App.getAppInfo().getPlugins());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * The permissions the app asks for in its manifest.
     */
    public static JSONArray getPermission() {
        JSONArray permissions = new JSONArray();
        try {
            PackageInfo info = App.get().getPackageManager()
                    .getPackageInfo(App.get().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    permissions.put(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

    public static boolean isAgreePrivacyAgreement() {
        return SpUtil.getBoolean(KEY_AGREE_PRIVACY, false);
    }

    /**
     * The page's address: the local copy when there is one, else under BASE_URL_AGREEMENT ("" when
     * that setting is empty).
     */
    static String agreementUrl(String fileName) {
        File local = AgreementManager.get().getAgreementFile(fileName);
        if (local != null) {
            return Uri.fromFile(local).toString();
        }
        String base = App.get().METADATA.getString("BASE_URL_AGREEMENT", "");
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        return base.endsWith("/") ? base + fileName : base + "/" + fileName;
    }

    private static boolean open(Activity activity, String fileName, int titleRes, int orientation) {
        return CommonWebViewActivity.start(activity, agreementUrl(fileName), UIUtil.getString(titleRes), orientation);
    }
}
