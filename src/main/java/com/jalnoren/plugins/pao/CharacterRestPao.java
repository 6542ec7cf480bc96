/*
 * Forwards the two character rest calls to the module found through ModuleManager, looked up on
 * each call and given every argument unchanged; with no module, or one that is not an
 * ICharacterRest, both calls do nothing, so no rest page opens and no config image is requested.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.ICharacterRest;
import com.sinyee.jalnoren.base.ModuleManager;

/**
 * Character rest plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class CharacterRestPao {

    private static ICharacterRest getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.CharacterRest);
        // instanceof yields null for a missing module and for one of another type alike.
        return module instanceof ICharacterRest ? (ICharacterRest) module : null;
    }

    public static void showRest(int type, int time, boolean forceRest, String clientInfo, String accessToken, String appId, long nightEndCountdown) {
        ICharacterRest plugin = getPlugin();
        if (plugin != null) {
            plugin.showRest(type, time, forceRest, clientInfo, accessToken, appId, nightEndCountdown);
        }
    }

    public static void requestConfigImage(String appId, String clientInfo, String accessToken, String babyId, String pathImg, String vipRemainDay, String buttonCallBackMethod) {
        ICharacterRest plugin = getPlugin();
        if (plugin != null) {
            plugin.requestConfigImage(appId, clientInfo, accessToken, babyId, pathImg, vipRemainDay, buttonCallBackMethod);
        }
    }
}
