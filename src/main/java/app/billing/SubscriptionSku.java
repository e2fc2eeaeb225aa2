/*
 * SkuId for subscriptions, kept distinct in type from ProductSku.
 */
package app.billing;

public class SubscriptionSku extends SkuId {

    public SubscriptionSku(String value) {
        super(value);
    }

}
