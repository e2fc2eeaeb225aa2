/*
 * Jackson record of a stored task's status, holding one finish timestamp. The field is a boxed
 * Long, so it is null until a finish time has been written, and unknown properties are skipped.
 */
package co.norrolix.json.storage.task.v1;

import co.norrolix.json.Json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskStatusJson extends Json {

  //******************************************************************************
  // region Instance Attributes

  @JsonProperty("finishTimestamp")
  public Long finishTimestamp;

  //endregion


  //******************************************************************************
  // region Constructor

  public TaskStatusJson() {
  }

  //endregion

}
