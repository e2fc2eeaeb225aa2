/*
 * Pairs a product sku with its billing library ProductDetails; both are set in the constructor and
 * only read through getters afterwards.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

public class ProductResult {

    private ProductSku sku;
    private ProductDetails productDetails;

    public ProductResult(ProductSku sku, ProductDetails productDetails) {
        this.sku = sku;
        this.productDetails = productDetails;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public ProductSku getSku() {
        return sku;
    }

}
