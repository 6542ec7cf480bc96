// Stand-in for the TradPlus SDK entry point: records the privacy settings and marks the SDK initialised.
package com.tradplus.ads.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TradPlusSdk {
    private static final String TAG = "TradPlus";
    private static volatile boolean init;

    public static boolean getIsInit() {
        return init;
    }

    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
        Log.i(TAG, "setCCPADoNotSell " + doNotSell);
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean restricted) {
        Log.i(TAG, "setCOPPAIsAgeRestrictedUser " + restricted);
    }

    public static void setGDPRChild(Context context, boolean child) {
        Log.i(TAG, "setGDPRChild " + child);
    }

    public static void setDevAllowTracking(boolean allow) {
        Log.i(TAG, "setDevAllowTracking " + allow);
    }

    public static void setAuthUID(Context context, boolean auth) {
        Log.i(TAG, "setAuthUID " + auth);
    }

    public static void initSdk(Context context, String appId) {
        Log.i(TAG, "initSdk " + appId);
        // initSdk here only sets the flag, at once and on the caller's thread: true for any
        // non-empty appId, false otherwise. TradPlus starts its real setup, which goes over the
        // network.
        init = !TextUtils.isEmpty(appId);
    }

    /** Test hook: back to the state before initSdk. */
    public static void resetForTest() {
        init = false;
    }
}
