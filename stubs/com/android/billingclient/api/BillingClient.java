// Stand-in for Google Play Billing (com.android.billingclient:billing is not served): a client of
// StandInStore. Like the real client it answers on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    private static final int OK = 0;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public synchronized int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Reachability comes from StandInStore at call time, not from binding to the Play service;
        // an unreachable store gives BILLING_UNAVAILABLE.
        boolean reachable = StandInStore.isAvailable();
        synchronized (this) {
            connectionState = reachable ? CONNECTED : DISCONNECTED;
        }
        BillingResult result = reachable ? result(OK) : new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable");
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            for (ProductDetails product : StandInStore.getCatalogue()) {
                if (product.getProductId().equals(wanted.productId) && product.getProductType().equals(wanted.productType)) {
                    found.add(product);
                }
            }
        }
        BillingResult result = connectedResult();
        mainHandler.post(() -> listener.onProductDetailsResponse(result, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = connectedResult();
        List<Purchase> paid = StandInStore.getPaidPurchases();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, paid));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        BillingResult result = connectedResult();
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : StandInStore.getPaidPurchases()) {
            records.add(new PurchaseHistoryRecord(purchase.getProducts(), purchase.getPurchaseToken()));
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result, records));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = StandInStore.findPurchase(params.purchaseToken);
        BillingResult result;
        if (purchase == null || !StandInStore.isPaid(purchase)) {
            result = new BillingResult(ITEM_NOT_OWNED, "Item not owned");
        } else {
            purchase.acknowledged = true;
            result = connectedResult();
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** Starts a purchase of the first product; the store answers through the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = connectedResult();
        if (result.getResponseCode() != OK) {
            return result;
        }
        BillingFlowParams.ProductDetailsParams product = params.productDetailsParamsList.get(0);
        String basePlanId = null;
        for (ProductDetails.SubscriptionOfferDetails offer : product.productDetails.getSubscriptionOfferDetails()) {
            if (offer.getOfferToken().equals(product.offerToken)) {
                basePlanId = offer.getBasePlanId();
            }
        }
        // No purchase screen appears, unlike Play Billing: the purchase is created at once and
        // posted to the purchases listener.
        Purchase purchase = StandInStore.createPurchase(context.getPackageName(), product.productDetails.getProductId(), basePlanId);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(result, purchases));
        return result;
    }

    private synchronized BillingResult connectedResult() {
        return connectionState == CONNECTED ? result(OK) : new BillingResult(SERVICE_DISCONNECTED, "Service disconnected");
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null purchases listener; Play Billing's build() throws
         * IllegalArgumentException without one.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
