/*
 * Keeps a test-mode flag through SpUtil under one key, defaulting to false, and exposes it as a
 * switch on a debug page. The switch shows the stored value and writes any change back. Because
 * PluginTradPlus reads the flag only when it first initialises the SDK, the toast tells the user
 * the change needs a restart.
 */
package com.jalnoren.plugin.tradplus;

import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ToastUtil;
import com.sinyee.jalnoren.ds.base.DebugSystemManager;
import com.sinyee.jalnoren.ds.base.page.PageWidgetGroup;
import com.sinyee.jalnoren.ds.base.widget.WidgetSwitch;

public class TradPlusDebug {

    public static void addDebugPage() {
        PageWidgetGroup pageWidgetGroup = new PageWidgetGroup("TradPlus", "TradPlus 插件功能") {
            @Override
            public void init() {
                addWidget(new WidgetSwitch("测试模式") {
                    @Override
                    public void changeSwitch(boolean open) {
                        TradPlusDebug.setTestMode(open);
                        ToastUtil.showToastShort("重启后生效");
                    }

                    @Override
                    public boolean getValue() {
                        return TradPlusDebug.isTestMode();
                    }
                });
            }
        };
        DebugSystemManager.getInstance().addPage(pageWidgetGroup);
    }

    public static boolean isTestMode() {
        return SpUtil.getBoolean("TradPlusTestModel", false);
    }

    public static void setTestMode(boolean open) {
        SpUtil.putBoolean("TradPlusTestModel", open);
    }
}
