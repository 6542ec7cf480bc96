package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * Base URLs read from the settings.
 */
public class UrlUtil {

    /**
     * The resource server's base URL (setting BASE_URL_RESOURCE), ending in "/" so a relative
     * resource path can be appended; "" when unset.
     */
    public static String getUrl4ResourceUrl() {
        String url = App.get().METADATA.getString("BASE_URL_RESOURCE", "");
        if (url == null || url.isEmpty() || url.endsWith("/")) {
            return url == null ? "" : url;
        }
        return url + "/";
    }
}
