/*
 * Abstract Jackson base for API responses, holding a numeric status and an error object that
 * subclasses share.
 */
package co.norrolix.json.api.v1;

import api.ApiErrors;

import co.norrolix.json.Json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class APIResponseJson extends Json {

  // instance attributes

  @JsonProperty("status")
  public int status;

  /**
   * Stays null when the JSON has no error key.
   */
  @JsonProperty("error")
  public ApiErrors.ApiError error;

}
