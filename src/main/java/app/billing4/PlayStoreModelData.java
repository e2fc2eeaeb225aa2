/*
 * Holds the in-memory billing state that PlayStoreModel reads and writes: product details and
 * subscription offers keyed by product, the current EntitlementTable and the app's install and
 * update times. updateProducts rebuilds the product and offer maps from a Play product-details
 * list, and the two find methods search them by base plan and offer id. The class does no locking
 * of its own; PlayStoreModel calls it only while holding its own lock.
 */
package app.billing4;

import app.billing.AccountId;
import app.billing.EntitlementTable;
import app.billing.OfferId;
import app.billing.ProductResult;
import app.billing.ProductSku;
import app.billing.PurchaseDetails;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayStoreModelData {

    private final Map productsById;
    /**
     * ProductSku to ProductResult, filled only by updateProducts.
     */
    private final Map productDetailsById;
    /**
     * ProductSku to a map from OfferId (base plan id) to a list of PurchaseDetails, one per offer
     * under that plan.
     */
    private final Map offersByProduct;

    private EntitlementTable subscription;
    /**
     * Boxed so null can mean the time was never read.
     */
    private Long firstInstallTime;
    private Long lastUpdateTime;

    public PlayStoreModelData() {
        this.productsById = new HashMap();
        this.productDetailsById = new HashMap();
        this.offersByProduct = new HashMap();
        this.subscription = null;
    }

    /**
     * Returns the first entry with no offer id, which is the base plan itself, or null when the
     * product, the plan or such an entry is missing.
     */
    public PurchaseDetails findEligibleOffer(ProductSku productId, OfferId offerId) {

        final Map offerMap = (Map) offersByProduct.get(productId);

        if (null == offerMap) {
            return null;
        }

        final List r = (List) offerMap.get(offerId);

        if (null == r) {
            return null;
        }

        for (PurchaseDetails p : (List<PurchaseDetails>) r) {
            if (p.hasNullAccount()) {
                return p;
            }
        }
        return null;
    }

    /**
     * offerToken must be non-null because equals is called on it; the first entry with a matching
     * offer id wins.
     */
    public PurchaseDetails findOfferById(ProductSku productId, OfferId offerId, AccountId offerToken) {

        final Map offerMap = (Map) offersByProduct.get(productId);

        if (null == offerMap) {
            return null;
        }

        final List r = (List) offerMap.get(offerId);

        if (null == r) {
            return null;
        }

        for (PurchaseDetails p : (List<PurchaseDetails>) r) {
            if (offerToken.equals(p.getAccount())) {
                return p;
            }
        }
        return null;
    }

    public ProductResult getProductDetails(ProductSku productId) {
        return (ProductResult) productDetailsById.get(productId);
    }

    public EntitlementTable getSubscription() {
        return subscription;
    }

    public boolean isSubscribed(ProductSku productId, long timeMillis) {
        if(subscription == null) {
            return false;
        }
        return subscription.isEntitledAt(productId, timeMillis);
    }

    /**
     * Null unless both times are set; compares with equals, not ==, because the values are boxed.
     */
    public Boolean isUpdateTimesEqual() {
        if(firstInstallTime != null && lastUpdateTime != null) {
            return firstInstallTime.equals(lastUpdateTime);
        }
        return null;
    }

    public void setFirstInstallTime(Long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Both maps are cleared up front, so products missing from a new list disappear.
     * Non-subscription products and products with no offers are skipped, so getProductDetails
     * returns null for them.
     */
    public void updateProducts(List productList) {
        productDetailsById.clear();
        offersByProduct.clear();

        Map newProductDetails = new HashMap();
        Map newOffersByProduct = new HashMap();

        for (com.android.billingclient.api.ProductDetails product : (List<com.android.billingclient.api.ProductDetails>) productList) {
            if (!"subs".equalsIgnoreCase(
                    product.getProductType())) {
                Log.w("model.PlayStoreModelData", "Unhandled product type");
                continue;
            }

            List subscriptionOfferDetails = product.getSubscriptionOfferDetails();
            if (subscriptionOfferDetails == null || subscriptionOfferDetails.size() == 0) {
                Log.w("model.PlayStoreModelData", "No offers for the product. Skipping");
                continue;
            }

            ProductSku productId = new ProductSku(product.getProductId());
            ProductResult productResult = new ProductResult(productId, product);

            newProductDetails.put(productId, productResult);

            Map thisProductOffers = new HashMap();

            for (com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offerDetails : (List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails>) subscriptionOfferDetails) {
                OfferId offerId = new OfferId(offerDetails.getBasePlanId());
                // Offers sharing a base plan share one list in Play's order; for example, the
                // weekly-plan base entry and intro-trial-3d both land under
                // OfferId("weekly-plan").
                List offerDetailsList = (List) thisProductOffers.get(offerId);

                if (offerDetailsList == null) {
                    offerDetailsList = new ArrayList();
                }
                AccountId offerToken = new AccountId(offerDetails.getOfferId());
                PurchaseDetails purchaseOption = new PurchaseDetails(offerToken, product, offerDetails);
                offerDetailsList.add(purchaseOption);
                thisProductOffers.put(offerId, offerDetailsList);
            }

            newOffersByProduct.put(productId, thisProductOffers);
        }


        productDetailsById.putAll(newProductDetails);
        offersByProduct.putAll(newOffersByProduct);
    }

    public void setSubscription(EntitlementTable subscription) {
        this.subscription = subscription;
    }
}
