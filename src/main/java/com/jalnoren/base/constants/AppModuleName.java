/*
 * Holds the names that modules register their implementations under with ModuleManager;
 * AppModule.register uses getModuleName as that key, and lookups must use the same string. Each
 * constant's value equals its field name, and two modules given the same name would share one key.
 */
package com.jalnoren.base.constants;

/**
 * 模块名称，ModuleManager 以此为键
 */
public final class AppModuleName {

    public static final String TradPlus = "TradPlus";
    public static final String Agreement = "Agreement";
    public static final String MagicView = "MagicView";
    /** The Google Play purchases module. */
    public static final String GamePay = "GamePay";

    public static final String Account = "Account";
    public static final String BBAdSystem = "BBAdSystem";
    public static final String Box = "Box";
    public static final String CharacterRest = "CharacterRest";
    public static final String GoogleDownloadSound = "GoogleDownloadSound";
    public static final String HotFix = "HotFix";
    public static final String JalnorenUpdate = "JalnorenUpdate";
    public static final String MathCustom = "MathCustom";
    public static final String MusicBoxCustom = "MusicBoxCustom";
    public static final String MemberCenter = "MemberCenter";
    public static final String ParentCenter = "ParentCenter";
    public static final String PayView = "PayView";
    public static final String Rest = "Rest";
    public static final String RewardedVideo = "RewardedVideo";
    public static final String Shutdown = "Shutdown";
    public static final String StartupView = "StartupView";
    public static final String Verify = "Verify";

    private AppModuleName() {
    }
}
