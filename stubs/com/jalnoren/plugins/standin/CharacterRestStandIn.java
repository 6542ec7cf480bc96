// Stand-in for the character rest plug-in: the rest page and config image are not served; calls are logged.
package com.jalnoren.plugins.standin;

import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.ICharacterRest;

public class CharacterRestStandIn extends AppModule<ICharacterRest> implements ICharacterRest {

    public CharacterRestStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.CharacterRest;
    }

    @Override
    protected ICharacterRest getModuleImpl() {
        return this;
    }

    @Override
    public void showRest(int type, int time, boolean forceRest, String clientInfo, String accessToken, String appId, long nightEndCountdown) {
        StandInModules.log("CharacterRest.showRest", "type=" + type + " time=" + time + " forceRest=" + forceRest + " clientInfo=" + clientInfo + " accessToken=" + accessToken + " appId=" + appId + " nightEndCountdown=" + nightEndCountdown);
    }

    @Override
    public void requestConfigImage(String appId, String clientInfo, String accessToken, String babyId, String pathImg, String vipRemainDay, String buttonCallBackMethod) {
        StandInModules.log("CharacterRest.requestConfigImage", "appId=" + appId + " clientInfo=" + clientInfo + " accessToken=" + accessToken + " babyId=" + babyId + " pathImg=" + pathImg + " vipRemainDay=" + vipRemainDay + " buttonCallBackMethod=" + buttonCallBackMethod);
    }
}
