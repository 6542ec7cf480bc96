package com.jalnoren.plugin.tradplus;

/**
 * 自动生成的相关配置类，请勿修改。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.jalnoren.plugin.tradplus";
    public static final int VERSION_CODE = 8640000;
    public static final String VERSION_NAME = "8.64.00.00";
}
