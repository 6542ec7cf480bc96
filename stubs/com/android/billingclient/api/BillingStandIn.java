// Stand-in for the Play store behind the billing client: offers no products and owns nothing unless a test adds them here.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test hook. Only tests call the add/set methods; the app runs against the empty store.
 */
public final class BillingStandIn {

    private static final List<ProductDetails> PRODUCTS = new ArrayList<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final List<String> OWNED_TYPES = new ArrayList<>();
    private static String nextPurchaseProductId;
    private static int tokenCounter;

    private BillingStandIn() {
    }

    /** Empties the store: no products, nothing owned, purchase flows end cancelled. */
    public static synchronized void reset() {
        PRODUCTS.clear();
        OWNED.clear();
        OWNED_TYPES.clear();
        nextPurchaseProductId = null;
    }

    /** Offers a product; formattedPrice null makes it a product without a one-time offer. */
    public static synchronized void addProduct(String productId, String productType, String title, String formattedPrice) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", productId).put("type", productType)
                    .put("title", title).put("description", title + " description");
            if (formattedPrice != null) {
                json.put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", formattedPrice));
            }
            PRODUCTS.add(new ProductDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Records a purchase of the product as owned, made at purchaseTime (ms). */
    public static synchronized Purchase addOwnedPurchase(String productId, String productType, long purchaseTime) {
        Purchase purchase = newPurchase(productId, purchaseTime);
        OWNED.add(purchase);
        OWNED_TYPES.add(productType);
        return purchase;
    }

    /** The next purchase flow of this product is paid instead of cancelled. */
    public static synchronized void setNextPurchase(String productId) {
        nextPurchaseProductId = productId;
    }

    static synchronized List<ProductDetails> findProducts(List<QueryProductDetailsParams.Product> wanted) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : wanted) {
            for (ProductDetails details : PRODUCTS) {
                if (details.getProductId().equals(product.getProductId())
                        && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        return found;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (int i = 0; i < OWNED.size(); i++) {
            if (OWNED_TYPES.get(i).equals(productType)) {
                result.add(OWNED.get(i));
            }
        }
        return result;
    }

    /** The purchase made by a flow of the product, or null when the flow is cancelled. */
    static synchronized Purchase completeFlow(String productId, String productType) {
        if (productId == null || !productId.equals(nextPurchaseProductId)) {
            return null;
        }
        nextPurchaseProductId = null;
        Purchase purchase = newPurchase(productId, System.currentTimeMillis(), false);
        OWNED.add(purchase);
        OWNED_TYPES.add(productType);
        return purchase;
    }

    static synchronized boolean acknowledge(String token) {
        for (int i = 0; i < OWNED.size(); i++) {
            Purchase purchase = OWNED.get(i);
            if (purchase.getPurchaseToken().equals(token)) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    OWNED.set(i, new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    private static Purchase newPurchase(String productId, long purchaseTime) {
        return newPurchase(productId, purchaseTime, true);
    }

    private static Purchase newPurchase(String productId, long purchaseTime, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.standin-" + (++tokenCounter))
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + tokenCounter)
                    .put("acknowledged", acknowledged);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
