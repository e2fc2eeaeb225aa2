/*
 * Base for Jackson data classes; unknown JSON properties are ignored when reading.
 */
package co.norrolix.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Json {

}
