/*
 * A purchase record type that adds no state or behaviour to PurchaseRecord.
 */
package app.billing;

import java.util.List;

public class PendingPurchase extends PurchaseRecord {

    public PendingPurchase(String productId, List skus, String token, boolean acknowledged) {
        super(productId, skus, token, acknowledged);
    }

}
