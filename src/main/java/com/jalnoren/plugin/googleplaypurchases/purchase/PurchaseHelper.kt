/*
 * Wraps the billing connector for one-time in-app products: it builds INAPP product queries, turns
 * product details into SkuDetailBean lists, launches purchases and checks whether the returned
 * purchases contain the requested sku. Results arrive through rx Observer adapters, and each
 * nested class translates billing types into app callbacks. The owned-purchases query rebuilds the
 * shared ownPurchases list from scratch and then recomputes the no-ad state. That state writes a
 * preference flag, removes banners when ad-free and passes the flag to modules through
 * onActivityResult with request code 9009. A purchase started by purchaseRemoveAds shows a loading
 * dialog, which its observer dismisses on a result or an error.
 */
package com.jalnoren.plugin.googleplaypurchases.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.jalnoren.app.App
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugin.googleplaypurchases.R
import com.jalnoren.plugin.googleplaypurchases.billing.BillingConnector
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.widgets.LoadingDialog
import com.sinyee.jalnoren.baseservice.AppModuleManager
import rx.Observer

/**
 * Google Play 应用内购买
 *
 */
internal object PurchaseHelper {

    /**
     * 604,800 seconds, compared against elapsed seconds in isPurchaseExpired.
     */
    private const val WEEK_IN_SECONDS = 7 * 24 * 60 * 60L

    /**
     * 已经购买的商品信息
     */
    private var ownPurchases: ArrayList<OwnPurchaseBean> = ArrayList()

    /**
     * 查询商品详情
     */
    fun queryProductDetails(productIds: MutableList<String>) {
        // Every id is tagged INAPP, so the query covers only one-time products.
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (productId in productIds) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP).build()
            productList.add(product)
        }


        // ProductQueryObserver has empty callbacks, so this query hands nothing back to the
        // caller.
        BillingConnector.queryProductDetails(
            productList, ProductQueryObserver()
        )
    }

    /**
     * 获取sku明细。 sku列表，比如“ android.test.purchased”，用于商品购买
     */
    fun querySkuDetails(
        productIds: MutableList<String>, s: Observer<MutableList<SkuDetailBean>>?
    ) {
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (productId in productIds) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP).build()
            productList.add(product)
        }
        // SkuDetailsObserver converts the ProductDetails list into SkuDetailBean items before s
        // sees it.
        BillingConnector.queryProductDetails(
            productList, SkuDetailsObserver(s)
        )

    }

    /**
     * 发起购买请求
     */
    fun purchaseRemoveAds() {
        // Without a main activity the dialog is null, and the safe calls below skip showing and
        // dismissing it.
        val dialog =
            if (App.get().mainActivity != null) LoadingDialog.Builder().create(App.get().mainActivity)
            else null
        UIUtil.postTaskSafely {
            dialog?.show()
        }
        purchase(
            PayMethodData.createPurchasingData("remove_ads"),
            PurchaseDialogObserver(dialog)
        )
    }

    /**
     * 查询已经购买的商品id
     * 注意，这个只用来刷新无广告的状态，不要用作其他
     *
     * @param s 回调
     */
    fun queryOwnedPurchases(s: Observer<MutableList<OwnPurchaseBean>>?) {

        BillingConnector.queryPurchases(
            BillingClient.ProductType.INAPP, OwnedPurchasesObserver(s)
        )
    }

    /**
     * Check TIME if expired 604800 = 7 days   604800 = 1min(60s)*60min(60m)*24h*7d
     */
    fun isPurchaseExpired(timeSub: Long): Boolean {
        // 当前时间与传入时间的差值（毫秒）
        val timeDif = System.currentTimeMillis() - timeSub
        // Integer division truncates, so a timeSub exactly 7 days old counts as expired:
        // 604,800,000 ms gives 604,800 s, which is not below the limit. One millisecond less gives
        // 604,799 s and returns false.
        val expire = timeDif / 1000 >= WEEK_IN_SECONDS

        return expire
    }

    /**
     * 购买商品，并回调是否已拥有该商品.
     *
     * @param productData 商品数据
     * @param observer    回调
     */
    fun purchase(productData: PayMethodData, observer: Observer<Boolean>?) {
        val sku = productData.sku
        // A null sku reports an error with message "0" and cause "no sku", and no purchase is
        // launched.
        if (sku == null) {
            observer?.onError(Throwable("0", Throwable("no sku")))
            return
        }
        // PurchaseCheckObserver reduces the returned purchases to one Boolean for this sku.
        BillingConnector.launchPurchase(
            productData, BillingClient.ProductType.INAPP, PurchaseCheckObserver(observer, sku)
        )
    }

    /**
     * 增加购买记录
     */
    private fun addPurchase(products: MutableList<String>) {
        // The first product id becomes the record's key, so an empty list throws
        // IndexOutOfBoundsException.
        val productId = products[0]
        val purchase = OwnPurchaseBean(productId, products)
        ownPurchases.add(purchase)
    }

    /**
     * 获取购买的商品
     */
    fun getOwnPurchases(): MutableList<OwnPurchaseBean> {
        // Returns the live list, not a copy; each owned-purchases query clears and refills it.
        return ownPurchases
    }

    /**
     * 更新无广告状态
     *
     *
     * 1.更新SharedPreferences
     * 2.已购买时移除所有BANNER广告
     * 3.通知插件无广告状态
     *
     * @param isApply 是否购买成功
     */
    private fun updateNoAdState(isApply: Boolean) {
        // The preference stores only isApply, while the value sent to modules is also 1 when
        // BBPayHelper.isPaid() is true.
        SpUtil.putBoolean("PLUGIN_GOOGLEPLAYNB0_NOAD", isApply)
        val is_no_ad: Int
        if (isApply || BBPayHelper.isPaid()) {
            is_no_ad = 1
            AdManagerPao.removeAllBanner()
        } else {
            is_no_ad = 0
        }
        // Example: isApply false with isPaid true stores false, removes banners and passes 1 as
        // the result code.
        AppModuleManager.get().onActivityResult(
            App.get().curAct,
            9009,
            is_no_ad,
            null
        )
    }

    /**
     *
     * dialog
     *
     */
    class PurchaseDialogObserver : Observer<Boolean> {

        /**
         * May be null when no main activity existed at purchase time.
         */
        private val dialog: LoadingDialog?

        constructor(dialog: LoadingDialog?) {
            this.dialog = dialog
        }

        override fun onCompleted() {
        }

        /**
         * An error dismisses the dialog and shows the failure toast without touching the no-ad
         * state.
         */
        override fun onError(e: Throwable?) {
            UIUtil.postTaskSafely {
                dialog?.dismiss()
            }
            e?.printStackTrace()
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_common_purchase_fail))
        }

        override fun onNext(o: Boolean?) {
            // A null value throws NullPointerException here.
            onPurchaseResult(o!!)
        }


        /**
         * 处理购买结果.
         * 1.关闭Dialog。
         * 2.更新无广告状态。
         * 3.Toast提示购买结果。
         *
         * @param isPurchase 是否购买成功
         */
        fun onPurchaseResult(isPurchase: Boolean) {
            UIUtil.postTaskSafely {
                dialog?.dismiss()
            }
            // A failed purchase also runs this, so it writes false to the preference.
            updateNoAdState(isPurchase)
            if (isPurchase) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.bb_common_purchase_success))
            } else {
                ToastUtil.showToastShort(UIUtil.getString(R.string.bb_common_purchase_fail))
            }
        }

    }

    /**
     * 获取单个商品的定价信息
     *
     */
    class SkuDetailsObserver : Observer<MutableList<ProductDetails>> {
        private val observer: Observer<MutableList<SkuDetailBean>>?

        constructor(observer: Observer<MutableList<SkuDetailBean>>?) {
            this.observer = observer
        }


        override fun onCompleted() {
            observer?.onCompleted()
        }

        override fun onError(e: Throwable?) {
            observer?.onError(e)

        }

        override fun onNext(t: MutableList<ProductDetails>) {

            val productList = ArrayList<SkuDetailBean>()

            for (product in t) {

                // inapp - One time
                val price = product.oneTimePurchaseOfferDetails ?: continue;

                // The product id fills both id fields, formattedPrice fills both price fields, and
                // the list holds only this id.
                productList.add(
                    SkuDetailBean(
                        product.productId,
                        product.productId,
                        product.title,
                        product.description,
                        price.formattedPrice,
                        price.formattedPrice,
                        arrayListOf(product.productId)
                    )
                )

            }
            // An empty or fully skipped input still delivers an empty list.
            observer?.onNext(productList)
        }

    }


    /**
     * 购买查询
     * 观察者
     */
    class OwnedPurchasesObserver(private val observer: Observer<MutableList<OwnPurchaseBean>>?) :
        Observer<MutableList<Purchase>> {

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            observer?.onError(e)
        }

        override fun onNext(purchasesList: MutableList<Purchase>) {
            // 清空存储的购买列表
            ownPurchases.clear()
            // Ends up holding the last purchase that contains remove_ads or remove_ads_7days; only
            // whether it is null is used.
            var hasNoAd: Purchase? = null

            purchasesList.forEach {
                if (it.products.contains("remove_ads")) {
                    hasNoAd = it
                }

                if (it.products.contains("remove_ads_7days")) {
                    hasNoAd = it
                }


                // Every purchase is recorded, not only the ad-removal ones.
                addPurchase(it.products)
            }

            // The observer gets the shared list before the no-ad state is updated.
            observer?.onNext(ownPurchases)
            // With no matching purchase the flag becomes 0 unless BBPayHelper.isPaid() is true.
            updateNoAdState(hasNoAd != null)
        }
    }


    /**
     * 购买查询
     * 观察者
     */
    class PurchaseCheckObserver : Observer<MutableList<Purchase>> {

        private val observer: Observer<Boolean>?
        private val sku: String

        constructor(observer: Observer<Boolean>?, sku: String) : super() {
            this.observer = observer
            this.sku = sku
        }


        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            observer?.onError(e)
        }

        override fun onNext(p0: MutableList<Purchase>?) {
            // A null list is reported as owned, so the caller receives true.
            if (p0 == null) {
                observer?.onNext(true)
            } else {
                var isOwner = false
                // Stops at the first purchase whose products include the sku.
                for (purchase in p0) {
                    if (purchase.products.contains(sku)) {
                        isOwner = true
                        break
                    }
                }
                observer?.onNext(isOwner)
            }
        }
    }


    /**
     * 产品查询
     * 观察者
     */
    class ProductQueryObserver : Observer<MutableList<ProductDetails>> {

        /**
         * All three callbacks are empty, so product query results and errors are dropped.
         */
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
        }

        override fun onNext(p0: MutableList<ProductDetails>?) {
        }
    }

}
