package com.jalnoren.managers.paymethod;

/**
 * 支付数据：一个商品（sku）及支付页需要的方案信息
 */
public class PayMethodData {

    private String id;
    private String payName;
    private String price;
    private String payMsg;
    private String sku;
    private int productType;

    /**
     * An in-app purchase of the product with this id (the id is the sku).
     */
    public static PayMethodData createPurchasingData(String id) {
        PayMethodData data = new PayMethodData();
        data.id = id;
        data.sku = id;
        return data;
    }

    /**
     * A pay plan: its name, id, price, the tip shown after paying, the store product and the price
     * type.
     */
    public static PayMethodData createRouteTableData(String payName, String id, String price, String payMsg,
                                                     String productId, int productType) {
        PayMethodData data = new PayMethodData();
        data.payName = payName;
        data.id = id;
        data.price = price;
        data.payMsg = payMsg;
        data.sku = productId;
        data.productType = productType;
        return data;
    }

    /** The store product id; may be null for a pay plan without one. */
    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "PayMethodData{id=" + id + ", payName=" + payName + ", sku=" + sku + ", price=" + price
                + ", payMsg=" + payMsg + ", productType=" + productType + "}";
    }
}
