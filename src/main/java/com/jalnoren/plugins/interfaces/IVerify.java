package com.jalnoren.plugins.interfaces;

import com.jalnoren.listeners.VerifyListener;

/**
 * The parent gate plug-in. Without a listener the result goes to every module's onActivityResult under the code.
 */
public interface IVerify {
    void showVerify(int kind, int code, String place, VerifyListener listener);
}
