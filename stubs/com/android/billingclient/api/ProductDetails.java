// Stand-in for Google Play Billing (com.android.billingclient:billing is not served); see StandInStore.
package com.android.billingclient.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** A product of the catalogue (billing-catalogue.json). */
public final class ProductDetails {

    /**
     * Jackson fills these fields from billing-catalogue.json, so a key absent there leaves null;
     * this stub also has none of the real class's name, title, description or one-time purchase
     * offer getters.
     */
    @JsonProperty("productId")
    private String productId;
    @JsonProperty("productType")
    private String productType;
    @JsonProperty("subscriptionOfferDetails")
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        @JsonProperty("basePlanId")
        private String basePlanId;
        @JsonProperty("offerId")
        private String offerId;
        @JsonProperty("offerToken")
        private String offerToken;
        @JsonProperty("pricingPhases")
        private List<PricingPhase> pricingPhases;

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(pricingPhases);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        @JsonProperty("billingPeriod")
        private String billingPeriod;
        @JsonProperty("formattedPrice")
        private String formattedPrice;
        @JsonProperty("priceAmountMicros")
        private long priceAmountMicros;
        @JsonProperty("recurrenceMode")
        private int recurrenceMode;

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
