// Stand-in for TradPlus's CustomLogUtils: holds the log-language choice.
package com.tradplus.ads.common.util;

public class CustomLogUtils {
    private static final CustomLogUtils INSTANCE = new CustomLogUtils();
    private boolean logCN;

    public static CustomLogUtils getInstance() {
        return INSTANCE;
    }

    public void setLogCNLanguage(boolean cn) {
        logCN = cn;
    }
}
