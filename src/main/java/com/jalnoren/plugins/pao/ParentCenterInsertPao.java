package com.jalnoren.plugins.pao;

import com.jalnoren.managers.AdManager;

/**
 * The parent center's insert: an interstitial (or native) ad through the ad manager.
 */
public class ParentCenterInsertPao {

    /** Shows an insert when one is loaded; otherwise the ad manager loads one for next time. */
    public static void showParentCenterInsert() {
        AdManager.get().showInsert(null);
    }
}
