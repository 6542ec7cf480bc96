/*
 * Routes payment calls to the module registered as "GamePay" when it implements IPay. For paying
 * and async purchase queries, it otherwise falls back to GooglePlayPurchasesPao. pay wraps the
 * outcome in an Observer that turns a true result into the pay-succeeded game callback, and a
 * false result or an error into the pay-failed one. The synchronous lookups, createPayMethodData
 * and queryPurchases, return null when no IPay plugin is present. getSkuDetails has no fallback,
 * so it does nothing in that case.
 */
package com.jalnoren.managers

import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugins.interfaces.IPay
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao
import com.jalnoren.utils.GameCallbackManager
import com.sinyee.jalnoren.base.ModuleManager
import rx.Observer

object JalnorenPayManager {

    /*** 购买模式-禁用 */
    const val PURCHASE_TYPE_NONE = "none"

    /*** 购买模式-仅一次 */
    const val PURCHASE_TYPE_ONCE = "once"

    /*** 购买模式-1天 */
    const val PURCHASE_TYPE_ONE_DAY = "oneDay"

    /*** 购买模式-永久 */
    const val PURCHASE_TYPE_FOREVER = "forever"

    /**
     * 获取插件
     */
    fun getPlugin(): Any? {
        return ModuleManager.getModule("GamePay")
    }

    /**
     * Returns null both when no module is registered and when the module is not an IPay; otherwise
     * the id is passed through unchanged.
     */
    fun createPayMethodData(id: String): PayMethodData? {
        getPlugin()?.let {
            if (it is IPay) {
                return it.createPayMethodData(id)
            }
        }
        return null
    }

    /**
     * 支付
     */
    fun pay(data: PayMethodData) {
        // onCompleted does nothing, so only onNext or onError reach the game, and every emitted
        // Boolean produces exactly one callback.
        val observer = object : Observer<Boolean> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                callbackPayFail()
            }

            override fun onNext(t: Boolean) {
                if (t) {
                    callbackPaySucceed()
                } else {
                    callbackPayFail()
                }
            }
        }
        // Plain let rather than ?.let, so a null plugin fails the IPay check and reaches the
        // Google Play fallback; createPayMethodData and queryPurchases instead return null in that
        // case.
        getPlugin().let {
            if (it is IPay) {
                it.pay(data, observer)
            } else {
                GooglePlayPurchasesPao.pay(data, observer)
            }
        }
    }

    /**
     * 获取商品价格
     */
    fun getSkuDetails(moduleIDList: MutableList<String>?) {
        // With ?.let and no else branch, a missing or non-IPay plugin means no sku request is made
        // at all.
        getPlugin()?.let {
            if (it is IPay) {
                it.getSkuDetails(moduleIDList, object : Observer<MutableList<SkuDetailBean>?> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: MutableList<SkuDetailBean>?) {
                    }
                })
            }
        }
    }

    /**
     * 获取已购买商品
     */
    fun queryPurchases(): MutableList<OwnPurchaseBean>? {
        // Null here means no IPay plugin, which callers can tell apart from an empty list returned
        // by a plugin.
        getPlugin()?.let {
            if (it is IPay) {
                return it.queryPurchases()
            }
        }
        return null
    }

    /**
     * 查询已支付的商品SKU
     */
    fun queryPurchasesAsync() {
        val listener = object : Observer<MutableList<OwnPurchaseBean>?> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(t: MutableList<OwnPurchaseBean>?) {
            }
        }
        // Same null-tolerant routing as pay: without an IPay plugin the query goes to
        // GooglePlayPurchasesPao.
        getPlugin().let {
            if (it is IPay) {
                it.queryPurchasesAsync(listener)
            } else {
                GooglePlayPurchasesPao.queryPurchasesAsync(listener)
            }
        }
    }

    /**
     * 回调支付成功
     */
    private fun callbackPaySucceed() {
        GameCallbackManager.gameCallback("CAMERA_CALLBACK_PAY_SUCCEED", "RESULT", "")
    }

    /**
     * 回调支付失败
     */
    private fun callbackPayFail() {
        GameCallbackManager.gameCallback("CAMERA_CALLBACK_PAY_FAIL", "RESULT", "")
    }

}
