// Stand-in for TradPlus's TestDeviceUtil: holds whether this device asks for test ads.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil INSTANCE = new TestDeviceUtil();
    private volatile boolean needTestDevice;

    public static TestDeviceUtil getInstance() {
        return INSTANCE;
    }

    public void setNeedTestDevice(boolean need) {
        needTestDevice = need;
    }

    public boolean isNeedTestDevice() {
        return needTestDevice;
    }
}
