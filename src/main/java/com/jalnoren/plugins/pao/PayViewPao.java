package com.jalnoren.plugins.pao;

import android.app.Activity;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugins.interfaces.IPayView;
import com.sinyee.jalnoren.base.ModuleManager;

import rx.Observer;

/**
 * Pay page plug-in access. Without the module every call does nothing and answers the absent value.
 */
public class PayViewPao {

    private static IPayView getPlugin() {
        Object module = ModuleManager.getModule(AppModuleName.PayView);
        return module instanceof IPayView ? (IPayView) module : null;
    }

    public static void toPay(Activity activity, PayMethodData data, Observer<Boolean> callback) {
        IPayView plugin = getPlugin();
        if (plugin != null) {
            plugin.toPay(activity, data, callback);
        }
    }
}
