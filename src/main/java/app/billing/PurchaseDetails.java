/*
 * Combines an account with a product's ProductDetails and one subscription offer, and derives
 * values from that offer's pricing phases through BillingUtil. Methods built on findNewPurchase
 * read the billing period, while those built on findPurchased read price values. When either
 * lookup finds no phase, the getters return null or zero rather than throwing.
 */
package app.billing;

import app.util2.BillingUtil;

import com.android.billingclient.api.ProductDetails;

public class PurchaseDetails {

    private final AccountId account;
    private final ProductDetails billingProduct;
    private final ProductDetails.SubscriptionOfferDetails offerDetails;

    public PurchaseDetails(
            AccountId account,
            ProductDetails billingProduct,
            ProductDetails.SubscriptionOfferDetails offerDetails) {

        this.account = account;
        this.billingProduct = billingProduct;
        this.offerDetails = offerDetails;
    }

    public int getDurationDays() {
        String offerToken = getOfferToken();
        // The period string is split into a number and a unit letter, and the unit converts it to
        // days: a value of 2 with unit W gives 14, months count as 30 days and years as 365.
        int durationValue = BillingUtil.parseIntInQuotes(offerToken);
        String durationUnit = BillingUtil.lastCharacter(offerToken);
        // A unit other than D, W, M or Y leaves the number unconverted.
        if (durationUnit.equalsIgnoreCase("D")) {
            durationValue = 1 * durationValue;
        } else if (durationUnit.equalsIgnoreCase("W")) {
            durationValue = 7 * durationValue;
        } else if (durationUnit.equalsIgnoreCase("M")) {
            durationValue = 30 * durationValue;
        } else if (durationUnit.equalsIgnoreCase("Y")) {
            durationValue = 365 * durationValue;
        }
        return durationValue;
    }

    public String getOfferToken() {
        ProductDetails.PricingPhase offerToken = BillingUtil.findNewPurchase(offerDetails);
        return offerToken == null ? null : offerToken.getBillingPeriod();
    }

    public AccountId getAccount() {
        return account;
    }

    public ProductDetails.SubscriptionOfferDetails getOfferDetails() {
        return offerDetails;
    }

    public String getBasePlanId() {
        ProductDetails.PricingPhase offerToken = BillingUtil.findPurchased(offerDetails);
        // Returns the formatted price of the phase found by findPurchased, or null when there is
        // none.
        return offerToken == null ? null : offerToken.getFormattedPrice();
    }

    public long getPriceMicros() {
        ProductDetails.PricingPhase offerToken = BillingUtil.findPurchased(offerDetails);
        // Zero micros when no matching phase exists.
        return offerToken == null ? 0 : offerToken.getPriceAmountMicros();
    }

    public boolean hasOfferDetails() {
        return BillingUtil.findNewPurchase(offerDetails) != null;
    }

    public boolean hasNullAccount() {
        // Throws NullPointerException if the account itself was passed as null; a null id string
        // was already mapped to the marker by AccountId.
        return account.isNull();
    }

}
