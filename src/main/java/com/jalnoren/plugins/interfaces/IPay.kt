package com.jalnoren.plugins.interfaces

import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethodData
import rx.Observer

/**
 * The in-app purchase plug-in ("GamePay").
 */
interface IPay {

    /** Pay data for the product id, or null when the plug-in cannot sell it. */
    fun createPayMethodData(id: String): PayMethodData?

    /** Buys the product; the observer gets true when it is owned afterwards. */
    fun pay(data: PayMethodData, observer: Observer<Boolean>)

    /** One-time products among the ids, with their prices. */
    fun getSkuDetails(moduleIDList: MutableList<String>?, observer: Observer<MutableList<SkuDetailBean>?>)

    /** The purchases found by the last query. */
    fun queryPurchases(): MutableList<OwnPurchaseBean>?

    /** Asks the store for the owned purchases. */
    fun queryPurchasesAsync(observer: Observer<MutableList<OwnPurchaseBean>?>)
}
