// Stand-in for Play Billing's BillingClient: answers from BillingStandIn's store (empty: unpaid) on the main thread; calls are logged with tag "Billing".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final String TAG = "Billing";

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; Play Billing's builder keeps it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup cannot fail here: it reports OK on the next main-loop turn, unlike Play Billing, which
     * can report errors.
     */
    public void startConnection(BillingClientStateListener listener) {
        Log.i(TAG, "startConnection");
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        Log.i(TAG, "queryProductDetailsAsync " + params.getProductList().size() + " products");
        if (!ready) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), Collections.<ProductDetails>emptyList()));
            return;
        }
        List<ProductDetails> found = BillingStandIn.findProducts(params.getProductList());
        main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        Log.i(TAG, "queryPurchasesAsync " + params.getProductType());
        if (!ready) {
            main.post(() -> listener.onQueryPurchasesResponse(disconnected(), Collections.<Purchase>emptyList()));
            return;
        }
        List<Purchase> owned = BillingStandIn.owned(params.getProductType());
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    /**
     * Shows no store page: the flow ends at once, cancelled unless a test set up the purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (activity == null || params.getProductDetailsParamsList().isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no activity or no product");
        }
        ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
        Log.i(TAG, "launchBillingFlow " + product.getProductId());
        if (ProductType.INAPP.equals(product.getProductType())) {
            for (Purchase purchase : BillingStandIn.owned(ProductType.INAPP)) {
                if (purchase.getProducts().contains(product.getProductId())) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned");
                }
            }
        }
        Purchase bought = BillingStandIn.completeFlow(product.getProductId(), product.getProductType());
        main.post(() -> {
            if (bought != null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                        Collections.singletonList(bought));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "cancelled"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Log.i(TAG, "acknowledgePurchase " + params.getPurchaseToken());
        // When not connected, this stub answers ITEM_NOT_OWNED, where Play Billing reports
        // SERVICE_DISCONNECTED.
        boolean done = ready && BillingStandIn.acknowledge(params.getPurchaseToken());
        main.post(() -> listener.onAcknowledgePurchaseResponse(
                done ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned")));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing it turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
