// Stand-in for the SDK's package-data API: its base URL from the settings.
package com.sinyee.jalnoren.baseservice.net;

import com.jalnoren.app.App;

public class PackageDataApiManager {

    private static final PackageDataApiManager INSTANCE = new PackageDataApiManager();

    public static PackageDataApiManager getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return App.get().METADATA.getString("BASE_URL_PACKAGE_DATA", "");
    }
}
