/*
 * Abstract text value base extended by ProductSku and SubscriptionSku.
 */
package app.billing;

import app.value.BaseText;

public abstract class SkuId extends BaseText {

    public SkuId(String value) {
        super(value);
    }

}
