package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugins.interfaces.IPay
import com.sinyee.jalnoren.base.ModuleManager
import rx.Observer

/**
 * Google Play purchases plug-in access. Without the module: not allowed, payments fail, no purchases.
 */
object GooglePlayPurchasesPao {

    fun getPlugin(): Any? {
        return ModuleManager.getModule(AppModuleName.GamePay)
    }

    private fun getPay(): IPay? = getPlugin() as? IPay

    /**
     * Whether the remove-ads purchase lets the user skip ads: the plug-in is there and it is paid.
     */
    fun isAllow(): Boolean {
        return getPay() != null && BBPayHelper.isPaid()
    }

    fun pay(data: PayMethodData, observer: Observer<Boolean>) {
        val plugin = getPay()
        if (plugin != null) {
            plugin.pay(data, observer)
        } else {
            observer.onNext(false)
            observer.onCompleted()
        }
    }

    fun queryPurchasesAsync(observer: Observer<MutableList<OwnPurchaseBean>?>) {
        val plugin = getPay()
        if (plugin != null) {
            plugin.queryPurchasesAsync(observer)
        } else {
            observer.onNext(null)
            observer.onCompleted()
        }
    }
}
