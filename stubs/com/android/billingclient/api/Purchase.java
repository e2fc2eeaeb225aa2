// Stand-in for Google Play Billing (com.android.billingclient:billing is not served); see StandInStore.
package com.android.billingclient.api;

import java.util.List;

/** A purchase of a product. Paid once StandInStore.recordPayment was called for its product. */
public final class Purchase {

    private final String packageName;
    private final List<String> products;
    private final String purchaseToken;
    private final String basePlanId;
    private final long purchaseTime;
    boolean acknowledged;
    boolean paid;

    Purchase(String packageName, List<String> products, String purchaseToken, String basePlanId) {
        this.packageName = packageName;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.basePlanId = basePlanId;
        this.purchaseTime = System.currentTimeMillis();
    }

    /** Not in the real API: the base plan bought, which the validation server stand-in reads. */
    public String getBasePlanId() {
        return basePlanId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Subscriptions renew until cancelled. */
    public boolean isAutoRenewing() {
        return true;
    }
}
