/*
 * Gathers configuration key strings; each constant's value spells its own name, and the private
 * constructor blocks instances.
 */
package com.jalnoren.config;

/**
 * 配置键
 */
public final class ConfigConstants {

    /** Value: CommonConfig fields. */
    public static final String COMMON_CONFIG = "COMMON_CONFIG";
    public static final String WALL_VIEW_BG = "WALL_VIEW_BG";
    public static final String WelcomeScene_Push_Icon = "WelcomeScene_Push_Icon";

    private ConfigConstants() {
    }
}
