// Stand-in for the AppsFlyer purchase connector (com.appsflyer:purchase-connector was not found).
// It is built and started like the real connector; with no store connection here it observes no
// transactions, so its validation listeners are never called.
package com.appsflyer.api;

import android.content.Context;

import com.appsflyer.internal.models.InAppPurchaseValidationResult;
import com.appsflyer.internal.models.SubscriptionValidationResult;

import java.util.List;
import java.util.Map;

/**
 * The builder only stores the context, store, flags, data sources and listeners it is given, and
 * startObservingTransactions only sets a flag that nothing reads, so neither data source is ever
 * asked for event data either.
 */
public final class PurchaseClient {

    public interface SubscriptionPurchaseEventDataSource {
        Map<String, Object> onNewPurchases(List<Object> purchaseEvents);
    }

    public interface InAppPurchaseEventDataSource {
        Map<String, Object> onNewPurchases(List<Object> purchaseEvents);
    }

    public interface SubscriptionPurchaseValidationResultListener {
        void onResponse(Map<String, SubscriptionValidationResult> result);

        void onFailure(String message, Throwable error);
    }

    public interface InAppPurchaseValidationResultListener {
        void onResponse(Map<String, InAppPurchaseValidationResult> result);

        void onFailure(String message, Throwable error);
    }

    private final Builder settings;
    private boolean observing;

    private PurchaseClient(Builder settings) {
        this.settings = settings;
    }

    public void startObservingTransactions() {
        observing = true;
    }

    public static final class Builder {
        final Context context;
        final Store store;
        boolean logSubscriptions;
        boolean autoLogInApps;
        boolean sandbox;
        SubscriptionPurchaseEventDataSource subscriptionDataSource;
        InAppPurchaseEventDataSource inAppDataSource;
        SubscriptionPurchaseValidationResultListener subscriptionListener;
        InAppPurchaseValidationResultListener inAppListener;

        public Builder(Context context, Store store) {
            this.context = context;
            this.store = store;
        }

        public Builder logSubscriptions(boolean enabled) {
            logSubscriptions = enabled;
            return this;
        }

        public Builder autoLogInApps(boolean enabled) {
            autoLogInApps = enabled;
            return this;
        }

        public Builder setSubscriptionPurchaseEventDataSource(SubscriptionPurchaseEventDataSource source) {
            subscriptionDataSource = source;
            return this;
        }

        public Builder setInAppPurchaseEventDataSource(InAppPurchaseEventDataSource source) {
            inAppDataSource = source;
            return this;
        }

        public Builder setSubscriptionValidationResultListener(SubscriptionPurchaseValidationResultListener listener) {
            subscriptionListener = listener;
            return this;
        }

        public Builder setInAppValidationResultListener(InAppPurchaseValidationResultListener listener) {
            inAppListener = listener;
            return this;
        }

        public Builder setSandbox(boolean enabled) {
            sandbox = enabled;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(this);
        }
    }
}
