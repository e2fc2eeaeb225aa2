// Stand-in for Google Play Billing (com.android.billingclient:billing is not served); see StandInStore.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
