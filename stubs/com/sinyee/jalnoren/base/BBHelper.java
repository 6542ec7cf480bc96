// Stand-in for the SDK's base helper: the app context and the debug flag from the app.
package com.sinyee.jalnoren.base;

import android.content.Context;

import com.jalnoren.app.App;

public class BBHelper {

    public static Context getAppContext() {
        return App.get();
    }

    public static boolean isDebugApp() {
        return App.get().debug;
    }
}
