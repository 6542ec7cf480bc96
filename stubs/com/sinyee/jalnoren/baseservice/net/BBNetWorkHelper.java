// Stand-in for the SDK's network helper: server base URLs from the settings.
package com.sinyee.jalnoren.baseservice.net;

import com.jalnoren.app.App;

public class BBNetWorkHelper {

    public static String getAccountBaseUrl() {
        return App.get().METADATA.getString("BASE_URL_ACCOUNT", "");
    }

    public static String getCommonBaseUrl() {
        return App.get().METADATA.getString("BASE_URL_COMMON", "");
    }
}
