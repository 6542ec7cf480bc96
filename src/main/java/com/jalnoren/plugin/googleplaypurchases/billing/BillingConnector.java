/*
 * Static methods that share one Google Play BillingClient and report through rx Observers. Each
 * answer ends in onNext followed by onCompleted, or in onError. Every store call goes through
 * whenConnected, which builds the client for the current App, queues calls while it connects, and
 * runs or fails them when setup finishes. A purchase first looks up the product details, then
 * starts the billing flow and stores its observer in purchaseObserver. The client's purchases
 * listener, onPurchasesUpdated, takes that observer back, acknowledges new purchases and delivers
 * the outcome. Shared fields are guarded by the class lock, while store calls and callbacks run
 * outside it.
 */
package com.jalnoren.plugin.googleplaypurchases.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jalnoren.app.App;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.utils.BBLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observer;

/**
 * Google Play 结算连接：one BillingClient, connected on demand; every answer goes to an rx Observer.
 * A purchase flow that ends without a purchase (cancelled, or the product is not offered) reports
 * an empty list; billing errors report onError.
 */
public class BillingConnector {

    private static final String TAG = "BillingConnector";

    /**
     * Built by whenConnected, and rebuilt whenever App.get() returns an instance other than
     * clientApp.
     */
    private static BillingClient client;
    private static App clientApp;
    /**
     * True from startConnection until onBillingSetupFinished. Callers arriving in that window only
     * queue, so a second connection is not started.
     */
    private static boolean connecting;
    /** Calls waiting for the connection, with the observer to fail when it cannot be made. */
    private static final List<Pending> waiting = new ArrayList<>();
    /** The observer of the purchase flow in progress. */
    private static Observer<List<Purchase>> purchaseObserver;
    /**
     * Product type of the flow in progress; onPurchasesUpdated uses it to query owned purchases
     * when the item is already owned.
     */
    private static String purchaseType;

    private static class Pending {
        final Runnable task;
        final Observer<?> observer;

        Pending(Runnable task, Observer<?> observer) {
            this.task = task;
            this.observer = observer;
        }
    }

    public static void queryProductDetails(List<QueryProductDetailsParams.Product> products,
                                           Observer<List<ProductDetails>> observer) {
        whenConnected(observer, () -> {
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            // A non-OK response becomes onError. An OK response with a null list delivers an empty
            // list.
            client.queryProductDetailsAsync(params, (result, list) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<ProductDetails> found = new ArrayList<>();
                    if (list != null) {
                        found.addAll(list);
                    }
                    deliver(observer, found);
                } else {
                    observer.onError(error(result));
                }
            });
        });
    }

    /**
     * The purchases of the type that are owned (pending ones are left out).
     */
    public static void queryPurchases(String productType, Observer<List<Purchase>> observer) {
        whenConnected(observer, () -> {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
            client.queryPurchasesAsync(params, (result, list) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only purchases in the PURCHASED state are delivered, so a pending purchase
                    // is not reported as owned.
                    deliver(observer, purchased(list));
                } else {
                    observer.onError(error(result));
                }
            });
        });
    }

    /**
     * Buys the product data.getSku() on the current activity; the observer gets the purchases the
     * flow made (empty when none).
     */
    public static void launchPurchase(PayMethodData data, String productType, Observer<List<Purchase>> observer) {
        String sku = data.getSku();
        if (sku == null) {
            // Fails at once, without connecting. The Throwable has the same shape as those from
            // error(): a message plus a cause holding the detail.
            observer.onError(new Throwable("0", new Throwable("no sku")));
            return;
        }
        List<QueryProductDetailsParams.Product> products = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        queryProductDetails(products, new Observer<List<ProductDetails>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onNext(List<ProductDetails> details) {
                // The store returned no details for this sku. This is reported as an empty
                // purchase list rather than an error, the same answer a cancelled flow gives.
                if (details.isEmpty()) {
                    BBLogUtil.e(TAG, "product not offered: " + sku);
                    deliver(observer, new ArrayList<Purchase>());
                    return;
                }
                // Only the first entry is used; the query asked for exactly one product.
                startFlow(details.get(0), productType, observer);
            }
        });
    }

    private static void startFlow(ProductDetails details, String productType, Observer<List<Purchase>> observer) {
        // Prefers the current activity and falls back to the main activity.
        Activity activity = App.get().getCurAct() != null ? App.get().getCurAct() : App.get().mainActivity;
        if (activity == null) {
            observer.onError(new Throwable("no activity"));
            return;
        }
        synchronized (BillingConnector.class) {
            // Only one flow may run at a time. A second purchase fails at once, and the first
            // flow's observer stays in place.
            if (purchaseObserver != null) {
                observer.onError(new Throwable("a purchase is already in progress"));
                return;
            }
            purchaseObserver = observer;
            purchaseType = productType;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // The returned result only says whether the flow started. The purchase outcome arrives
        // later through the listener set on the client in whenConnected.
        BillingResult result = client.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A failed start goes through the listener path, so the stored observer is cleared and
            // receives the error, and the next purchase can start.
            onPurchasesUpdated(result, null);
        }
    }

    private static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Observer<List<Purchase>> observer;
        String type;
        // The observer is taken and cleared under the lock, so each flow's observer is answered at
        // most once.
        synchronized (BillingConnector.class) {
            observer = purchaseObserver;
            type = purchaseType;
            purchaseObserver = null;
        }
        if (purchases != null) {
            // Purchases are acknowledged even when no observer is waiting.
            acknowledge(purchases);
        }
        if (observer == null) {
            return;
        }
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                deliver(observer, purchased(purchases));
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                deliver(observer, new ArrayList<Purchase>());
                break;
            // Buying a product that is already owned yields no purchase list. Instead,
            // queryPurchases with the saved type sends this observer the owned purchases and
            // completes it.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                queryPurchases(type, observer);
                break;
            default:
                // Any other code fails the observer, with the numeric code in the Throwable's
                // message.
                observer.onError(error(result));
        }
    }

    /** Purchases not acknowledged within three days are refunded by the store. */
    private static void acknowledge(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only purchases that are PURCHASED and not yet acknowledged are sent. The result of
            // each acknowledgement is only logged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                client.acknowledgePurchase(params, result ->
                        BBLogUtil.e(TAG, "acknowledge " + purchase.getProducts() + ": " + result.getResponseCode()));
            }
        }
    }

    private static List<Purchase> purchased(List<Purchase> purchases) {
        List<Purchase> result = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Keeps the PURCHASED state only; a null input gives an empty list.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    private static <T> void deliver(Observer<T> observer, T value) {
        // Every successful answer in this class is exactly one onNext followed by onCompleted.
        observer.onNext(value);
        observer.onCompleted();
    }

    private static Throwable error(BillingResult result) {
        // The message is the response code as text; the store's debug message travels as the
        // cause.
        return new Throwable(String.valueOf(result.getResponseCode()), new Throwable(result.getDebugMessage()));
    }

    /** Runs the task once the client is connected, or fails the observer when it cannot connect. */
    private static void whenConnected(Observer<?> observer, Runnable task) {
        synchronized (BillingConnector.class) {
            // One client per Application: a new one (a new process) starts from a clean state.
            if (client == null || clientApp != App.get()) {
                if (client != null) {
                    client.endConnection();
                }
                // Resets for the new client: queued calls and any in-progress purchase observer
                // are dropped without being answered.
                waiting.clear();
                connecting = false;
                purchaseObserver = null;
                clientApp = App.get();
                client = BillingClient.newBuilder(clientApp)
                        .setListener(BillingConnector::onPurchasesUpdated)
                        .enablePendingPurchases()
                        .build();
            }
            // A client that is not ready gets the task queued with its observer. Only a caller
            // that finds no connection in progress starts one.
            if (!client.isReady()) {
                waiting.add(new Pending(task, observer));
                if (!connecting) {
                    connecting = true;
                    client.startConnection(new StateListener());
                }
                return;
            }
        }
        // Runs outside the lock, so the store call and its callback do not hold the class lock.
        task.run();
    }

    private static class StateListener implements BillingClientStateListener {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            List<Pending> calls;
            synchronized (BillingConnector.class) {
                connecting = false;
                // Snapshots and clears the queue under the lock, then runs the tasks outside it,
                // so a task that calls whenConnected again can take the lock.
                calls = new ArrayList<>(waiting);
                waiting.clear();
            }
            // One setup result decides every queued call. On failure each observer gets onError
            // with the setup code, and nothing is retried.
            boolean ok = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            for (Pending call : calls) {
                if (ok) {
                    call.task.run();
                } else {
                    call.observer.onError(error(result));
                }
            }
        }
    }
}
