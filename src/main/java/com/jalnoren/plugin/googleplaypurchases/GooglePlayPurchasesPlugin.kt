/*
 * Exposes Google Play in-app purchases as the IPay module, passing each call on to PurchaseHelper.
 * Sku lookups and owned-purchase queries are wrapped in Forward, so their results reach the
 * caller's observer unchanged. An activity result with request code 8118 and RESULT_OK starts the
 * remove-ads purchase.
 */
package com.jalnoren.plugin.googleplaypurchases

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugin.googleplaypurchases.purchase.PurchaseHelper
import com.jalnoren.plugins.interfaces.IPay
import rx.Observer

/**
 * Google Play 内购组件 ("GamePay"): IPay over PurchaseHelper; buys remove-ads when the parent gate
 * passes with request code 8118.
 */
class GooglePlayPurchasesPlugin(context: Context?) : AppModule<IPay>(context), IPay {

    companion object {
        /**
         * The onActivityResult check below acts only on this request code; no other code leads to
         * a purchase here.
         */
        const val REQUEST_REMOVE_ADS = 8118
    }

    override fun getModuleName(): String = AppModuleName.GamePay

    override fun getModuleImpl(): IPay = this

    override fun desc() = "Google Play 内购组件"

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        // Only a successful result with this code buys remove-ads; every other result is left to
        // super.
        if (requestCode == REQUEST_REMOVE_ADS && resultCode == Activity.RESULT_OK) {
            PurchaseHelper.purchaseRemoveAds()
        }
    }

    override fun createPayMethodData(id: String): PayMethodData? {
        // The id becomes both the id and the sku, so pay() buys the store product that has this
        // id.
        return PayMethodData.createPurchasingData(id)
    }

    override fun pay(data: PayMethodData, observer: Observer<Boolean>) {
        PurchaseHelper.purchase(data, observer)
    }

    override fun getSkuDetails(moduleIDList: MutableList<String>?, observer: Observer<MutableList<SkuDetailBean>?>) {
        // A null or empty list is answered at once with an empty list and onCompleted, and
        // PurchaseHelper is never called.
        if (moduleIDList.isNullOrEmpty()) {
            observer.onNext(ArrayList())
            observer.onCompleted()
            return
        }
        PurchaseHelper.querySkuDetails(moduleIDList, Forward(observer))
    }

    override fun queryPurchases(): MutableList<OwnPurchaseBean>? {
        // Synchronous: returns PurchaseHelper's list as it stands, without querying the store.
        return PurchaseHelper.getOwnPurchases()
    }

    override fun queryPurchasesAsync(observer: Observer<MutableList<OwnPurchaseBean>?>) {
        PurchaseHelper.queryOwnedPurchases(Forward(observer))
    }

    /** Hands a non-null result on to an observer of the nullable type. */
    private class Forward<T : Any>(private val target: Observer<T?>) : Observer<T> {
        /**
         * Each callback passes straight through, so the target sees the same values, errors and
         * completion in the same order.
         */
        override fun onCompleted() = target.onCompleted()

        override fun onError(e: Throwable?) = target.onError(e)

        override fun onNext(t: T) = target.onNext(t)
    }
}
