/*
 * Jackson-mapped request body carrying only a method name; unknown JSON properties are skipped
 * when reading.
 */
package co.norrolix.json.api.v1;

import co.norrolix.json.Json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class APIRequestJson extends Json {

  // instance attributes

  @JsonProperty("method")
  public String method;

}
