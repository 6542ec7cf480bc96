// Stand-in for the member center plug-in: the page is not served; calls are logged.
package com.jalnoren.plugins.standin;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IMemberCenter;

public class MemberCenterStandIn extends AppModule<IMemberCenter> implements IMemberCenter {

    public MemberCenterStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.MemberCenter;
    }

    @Override
    protected IMemberCenter getModuleImpl() {
        return this;
    }

    @Override
    public void toMemberCenter(Activity activity, String callbackName, String source) {
        StandInModules.log("MemberCenter.toMemberCenter", "activity=" + activity + " callbackName=" + callbackName + " source=" + source);
    }
}
