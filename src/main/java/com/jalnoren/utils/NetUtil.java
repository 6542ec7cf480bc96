/*
 * Reports whether the device has a connected active network, through the NetworkInfo API whose
 * deprecation warning is suppressed.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

/**
 * Network state over ConnectivityManager.
 */
public class NetUtil {

    /**
     * Whether an active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetActive() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
