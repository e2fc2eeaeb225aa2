package app.billing;

import com.android.billingclient.api.f_2;

/**
 * Pairs a requested ProductSku with its product details. Fields are set only in the constructor.
 */
public class ProductResult {

    private ProductSku sku;
    private f_2 productDetails;

    public ProductResult(ProductSku sku, f_2 productDetails) {
        this.sku = sku;
        this.productDetails = productDetails;
    }

    public f_2 getProductDetails() {
        return productDetails;
    }

    public ProductSku getSku() {
        return sku;
    }

}
