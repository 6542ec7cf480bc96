package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Ad system plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class BBAdSystemPao {

    private static IBBAdSystem getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.BBAdSystem);
        return module instanceof IBBAdSystem ? (IBBAdSystem) module : null;
    }

    public static String getADData(String position) {
        IBBAdSystem plugin = getPlugin();
        return plugin == null ? "" : plugin.getADData(position);
    }

    public static boolean showRecommendAd(String position) {
        IBBAdSystem plugin = getPlugin();
        return plugin != null && plugin.showRecommendAd(position);
    }
}
