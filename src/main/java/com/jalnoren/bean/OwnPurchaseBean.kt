package com.jalnoren.bean

import com.jalnoren.managers.JalnorenPayManager

/**
 * 拥有的商品数据实体
 */
data class OwnPurchaseBean(
        val sku: String,
        val moduleIDList: List<String>?,
) {
    /**
     * 购买类型
     */
    var purchaseType: String = JalnorenPayManager.PURCHASE_TYPE_ONE_DAY

    /**
     * 购买时间
     */
    var purchaseTime: Long? = null

}
