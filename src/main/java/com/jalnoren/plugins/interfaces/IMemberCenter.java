/*
 * Opens the member center from an activity; MemberCenterPao forwards to it.
 */
package com.jalnoren.plugins.interfaces;

import android.app.Activity;

/**
 * The member center plug-in.
 */
public interface IMemberCenter {
    void toMemberCenter(Activity activity, String callbackName, String source);
}
