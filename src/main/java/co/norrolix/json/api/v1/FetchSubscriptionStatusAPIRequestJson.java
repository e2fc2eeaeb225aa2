/*
 * Request body for a subscription status lookup: it inherits the method field and adds a package
 * name and purchase token, set directly or through the two setters.
 */
package co.norrolix.json.api.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FetchSubscriptionStatusAPIRequestJson extends APIRequestJson {

  // instance attributes

  @JsonProperty("packageName")
  public String packageName;

  @JsonProperty("purchaseToken")
  public String purchaseToken;

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Named setToken, yet it writes the purchaseToken JSON field.
   */
  public void setToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

}
