/*
 * Jackson record for stored Play Store subscriptions: a validation block with client and server
 * timestamps plus a list of flattened subscription entries. The nested classes hold only fields
 * and no-argument constructors, which Jackson uses to build them.
 */
package co.norrolix.json.storage.playstore.v1;

import co.norrolix.json.Json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayStoreSubscriptionsRecordJson extends Json {

  //******************************************************************************
  // region Instance Attributes

  @JsonProperty("validation")
  public ValidationJson validation;

  /**
   * Null, not empty, when the JSON has no subscriptions key.
   */
  @JsonProperty("subscriptions")
  public List<SubscriptionJson> subscriptions;


  //endregion


  //******************************************************************************
  // region Constructor

  public PlayStoreSubscriptionsRecordJson() {
  }

  //endregion


  //******************************************************************************
  // region Inner Classes

  public static class ValidationJson {

    //******************************************************************************
    // region Instance Attributes

    @JsonProperty("clientValidationTimestampMS")
    public Long clientValidationTimestampMS;

    /**
     * Both timestamps are boxed Long, so a missing value stays null rather than 0, letting a
     * reader tell an unvalidated record from a validated one.
     */
    @JsonProperty("serverValidationTimestampMS")
    public Long serverValidationTimestampMS;

    //endregion


    //******************************************************************************
    // region Constructor

    public ValidationJson() {
    }

    //endregion

  }

  /**
   * Unlike the outer class, neither nested class sets ignoreUnknown, so unknown properties inside
   * these objects depend on the ObjectMapper configuration.
   */
  public static class SubscriptionJson {

    //******************************************************************************
    // region Instance Attributes

    @JsonProperty("productId")
    public String productId;

    @JsonProperty("planId")
    public String planId;

    /**
     * Primitive times and flags default to 0 and false when absent.
     */
    @JsonProperty("startTimestampMS")
    public long startTimestampMS;

    @JsonProperty("expireTimestampMS")
    public long expireTimestampMS;

    @JsonProperty("isActive")
    public boolean isActive;

    @JsonProperty("isAutoRenewEnabled")
    public boolean isAutoRenewEnabled;

    @JsonProperty("isAcknowledged")
    public boolean isAcknowledged;

    //endregion


    //******************************************************************************
    // region Constructor

    public SubscriptionJson() {
    }

    //endregion

  }

  //endregion

}
