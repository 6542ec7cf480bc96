package com.jalnoren.app;

/**
 * 全局状态
 */
public class AppGlobal {

    /** True once this device is known to have paid (read by the membership routes). */
    public static boolean isHasBeenPaid = false;

    private AppGlobal() {
    }
}
