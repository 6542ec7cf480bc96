// Stand-in for the parent gate plug-in: the gate always passes; the listener, or else every module's onActivityResult under the code, is told so.
package com.jalnoren.plugins.standin;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugins.interfaces.IVerify;
import com.sinyee.jalnoren.baseservice.AppModuleManager;

public class VerifyStandIn extends AppModule<IVerify> implements IVerify {

    public VerifyStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.Verify;
    }

    @Override
    protected IVerify getModuleImpl() {
        return this;
    }

    @Override
    public void showVerify(int kind, int code, String place, VerifyListener listener) {
        StandInModules.log("Verify.showVerify", "kind=" + kind + " code=" + code + " place=" + place);
        if (listener != null) {
            listener.verifySuccessful();
        } else {
            AppModuleManager.get().onActivityResult(App.get().getCurAct(), code, Activity.RESULT_OK, null);
        }
    }
}
