/*
 * Contract for objects that convert to and from a Json subtype.
 */
package co.norrolix.json;

public interface JsonSerializable<JsonType extends Json> {

    public abstract JsonType toJson();
    public abstract void fromJson(JsonType json);
}
