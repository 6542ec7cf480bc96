package com.jalnoren.plugins.interfaces;

import android.app.Activity;

import com.jalnoren.managers.paymethod.PayMethodData;

import rx.Observer;

/**
 * The pay page plug-in; the observer (may be null) is told whether the payment went through.
 */
public interface IPayView {
    void toPay(Activity activity, PayMethodData data, Observer<Boolean> callback);
}
