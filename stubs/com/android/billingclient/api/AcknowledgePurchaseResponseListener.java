// Stand-in for Google Play Billing (com.android.billingclient:billing is not served); see StandInStore.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
