// Stand-in for the pay page plug-in: answers unpaid; the observer, if any, is told the payment did not go through.
package com.jalnoren.plugins.standin;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugins.interfaces.IPayView;

import rx.Observer;

public class PayViewStandIn extends AppModule<IPayView> implements IPayView {

    public PayViewStandIn(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.PayView;
    }

    @Override
    protected IPayView getModuleImpl() {
        return this;
    }

    @Override
    public void toPay(Activity activity, PayMethodData data, Observer<Boolean> callback) {
        StandInModules.log("PayView.toPay", "activity=" + activity + " sku=" + (data == null ? null : data.getSku()));
        if (callback != null) {
            callback.onNext(false);
            callback.onCompleted();
        }
    }
}
