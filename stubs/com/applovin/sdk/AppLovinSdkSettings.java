// Stand-in for AppLovin's settings: holds the test devices' advertising ids.
package com.applovin.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkSettings {
    private List<String> testDeviceAdvertisingIds = new ArrayList<>();

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = new ArrayList<>(ids);
        Log.i("AppLovin", "test devices " + testDeviceAdvertisingIds);
    }
}
