/*
 * Jackson record for Play Store in-app purchases; it declares no fields, so every JSON property is
 * ignored when reading.
 */
package co.norrolix.json.storage.playstore.v1;

import co.norrolix.json.Json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayStoreInAppPurchasesRecordJson extends Json {

  //******************************************************************************
  // region Constructor

  public PlayStoreInAppPurchasesRecordJson() {
  }

  //endregion

}
