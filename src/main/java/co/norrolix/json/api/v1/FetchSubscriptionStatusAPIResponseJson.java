/*
 * Jackson model of a subscription status response: a payload holding token validity, a server
 * timestamp and a nested subscription status with its line items. SubscriptionStatusJson turns the
 * raw state strings into booleans by comparing them case-insensitively with its constants, so
 * callers need not match the exact casing of the response.
 */
package co.norrolix.json.api.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FetchSubscriptionStatusAPIResponseJson extends APIResponseJson {

  // instance attributes

  @JsonProperty("payload")
  public PayloadJson payload;

  public PayloadJson getPayload() {
    return payload;
  }


  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class PayloadJson {

    // instance attributes

    @JsonProperty("isTokenValid")
    public boolean isTokenValid;

    @JsonProperty("subscriptionStatus")
    public SubscriptionStatusJson subscriptionStatus;

    /**
     * Boxed Long, so it stays null when the response omits it, unlike the primitive timestamps
     * below, which default to 0.
     */
    @JsonProperty("serverValidationTimestampMS")
    public Long serverValidationTimestampMS;

  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class SubscriptionStatusJson {

    // class attributes

    public static final String ACKNOWLEDGEMENT_STATE_ACKNOWLEDGED = "ACKNOWLEDGEMENT_STATE_ACKNOWLEDGED";
    public static final String SUBSCRIPTION_STATE_ACTIVE = "SUBSCRIPTION_STATE_ACTIVE";
    public static final String SUBSCRIPTION_STATE_IN_GRACE_PERIOD = "SUBSCRIPTION_STATE_IN_GRACE_PERIOD";
    public static final String SUBSCRIPTION_STATE_EXPIRED = "SUBSCRIPTION_STATE_EXPIRED";

    // instance attributes

    @JsonProperty("subscriptionState")
    public String subscriptionState;

    @JsonProperty("subscriptionAcknowledgeState")
    public String subscriptionAcknowledgeState;

    @JsonProperty("subscriptionStartTimestampMS")
    public long subscriptionStartTimestampMS;

    @JsonProperty("subscriptionLineItems")
    public List<SubscriptionLineItemJson> subscriptionLineItems;


    // constructor

    public SubscriptionStatusJson() {
    }

    // interface

    public boolean isSubscriptionAcknowledgeStateAcknowledged() {
      // Calling equalsIgnoreCase on the constant returns false for a null field, so a missing
      // acknowledge state reads as not acknowledged.
      return ACKNOWLEDGEMENT_STATE_ACKNOWLEDGED.equalsIgnoreCase(this.subscriptionAcknowledgeState);
    }

    public boolean isSubscriptionStateActive() {
      // Both active and in-grace-period count as active; for example
      // "subscription_state_in_grace_period" returns true, while expired, null or any other value
      // returns false.
      if (SUBSCRIPTION_STATE_ACTIVE.equalsIgnoreCase(this.subscriptionState)) {
        return true;
      } else if (SUBSCRIPTION_STATE_IN_GRACE_PERIOD.equalsIgnoreCase(this.subscriptionState)) {
        return true;
      } else {
        return false;
      }
    }

  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class SubscriptionLineItemJson {

    // instance attributes

    @JsonProperty("isAutoRenewEnabled")
    public boolean isAutoRenewEnabled;

    /**
     * Primitive long, so an absent expiry deserializes as 0.
     */
    @JsonProperty("subscriptionExpireTimestampMS")
    public long subscriptionExpireTimestampMS;

    @JsonProperty("subscriptionProductID")
    public String subscriptionProductID;

    @JsonProperty("subscriptionPlanID")
    public String subscriptionPlanID;

    @JsonProperty("subscriptionOfferID")
    public String subscriptionOfferID;

  }

}
