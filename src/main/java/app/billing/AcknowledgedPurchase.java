/*
 * A purchase record whose acknowledged flag, inherited from PurchaseRecord, can be changed after
 * construction; it adds nothing else.
 */
package app.billing;

import java.util.List;

public class AcknowledgedPurchase extends PurchaseRecord {

    public AcknowledgedPurchase(String productId, List skus, String token, boolean acknowledged) {
        super(productId, skus, token, acknowledged);
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

}
