/*
 * Base holder for a purchase's product id, sku list, token and acknowledged flag. Fields are
 * public and mutable; of the subclasses here, only AcknowledgedPurchase adds a member, a setter.
 */
package app.billing;

import java.util.List;

public abstract class PurchaseRecord {

    public String productId;
    public List skus;
    public String token;
    public boolean acknowledged;

    public PurchaseRecord(String productId, List skus, String token, boolean acknowledged) {
        this.productId = productId;
        this.skus = skus;
        this.token = token;
        this.acknowledged = acknowledged;
    }

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }
}
