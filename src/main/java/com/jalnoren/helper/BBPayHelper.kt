package com.jalnoren.helper

import com.jalnoren.app.AppGlobal
import com.jalnoren.utils.SpUtil

/**
 * 付费状态：去广告购买（PLUGIN_GOOGLEPLAYNB0_NOAD）或已知付费（AppGlobal.isHasBeenPaid）
 */
object BBPayHelper {

    /** Written by the purchases plug-in after each purchase or purchase query. */
    const val KEY_NO_AD = "PLUGIN_GOOGLEPLAYNB0_NOAD"
    private const val KEY_UNION_VIP = "BB_UNION_VIP"

    fun isPaid(): Boolean {
        return SpUtil.getBoolean(KEY_NO_AD, false) || AppGlobal.isHasBeenPaid
    }

    /**
     * Stores whether the user is a union VIP (set by the game); it does not make the app paid.
     */
    fun setIsUnionVip(isUnionVip: Boolean) {
        SpUtil.putBoolean(KEY_UNION_VIP, isUnionVip)
    }
}
