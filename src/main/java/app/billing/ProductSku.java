/*
 * Concrete SkuId for products, kept as a separate type from SubscriptionSku.
 */
package app.billing;

public class ProductSku extends SkuId {

    public ProductSku(String value) {
        super(value);
    }

}
