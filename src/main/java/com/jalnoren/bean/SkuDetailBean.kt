package com.jalnoren.bean

import com.jalnoren.managers.JalnorenPayManager
import com.google.gson.annotations.SerializedName

/**
 * 商品数据实体
 */
data class SkuDetailBean(
    /**
     * ID
     */
    val id: String,
    /**
     * sku
     */
    val sku: String?,
    /**
     * 名称
     */
    var name: String,
    /**
     * 描述
     */
    var desc: String,
    /**
     * 价格
     */
    var price: String,
    /**
     * 原价
     */
    @SerializedName("original_price") var originalPrice: String?,
    /**
     * 关联的模组ID
     */
    val moduleIDList: List<String>?,

) {
    /**
     * 购买类型
     */
    var purchaseType: String = JalnorenPayManager.PURCHASE_TYPE_ONE_DAY
}
