package com.jalnoren.bean;

/**
 * 通用开关，ConfigManager.load() 从 COMMON_CONFIG 填充
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    public boolean wallViewHideSvga;
    public boolean wallViewLoadWithBitmap;
    public boolean wallViewLimitPage;

    public static CommonConfig get() {
        return INSTANCE;
    }

    /**
     * Copies the fields of a parsed config into the shared instance; null resets them to false.
     */
    public void update(CommonConfig config) {
        wallViewHideSvga = config != null && config.wallViewHideSvga;
        wallViewLoadWithBitmap = config != null && config.wallViewLoadWithBitmap;
        wallViewLimitPage = config != null && config.wallViewLimitPage;
    }
}
