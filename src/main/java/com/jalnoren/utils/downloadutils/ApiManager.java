package com.jalnoren.utils.downloadutils;

import com.jalnoren.app.App;

/**
 * Server addresses read from the settings.
 */
public class ApiManager {

    /**
     * The refund page (setting BASE_URL_REFUND).
     */
    public static String getRefundDomain() {
        return App.get().METADATA.getString("BASE_URL_REFUND", "");
    }

    /**
     * The common API server (setting BASE_URL_COMMON).
     */
    public static String getCommonBaseUrl() {
        return App.get().METADATA.getString("BASE_URL_COMMON", "");
    }
}
