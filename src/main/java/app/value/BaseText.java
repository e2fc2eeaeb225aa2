/*
 * Wraps one string as a serializable value whose equality, hash and text form all come from that
 * string, so equal texts act as the same key in maps and sets.
 */
package app.value;

import java.io.Serializable;
import java.util.Objects;

/**
 * A text value type: two values are equal when their texts are.
 */
public class BaseText implements Serializable {

    private final String value;

    public BaseText(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact-class check keeps a subclass from being equal to a plain BaseText with the
        // same text.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        // Two null texts count as equal.
        return Objects.equals(this.value, ((BaseText) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        // Returns null when the value was built with null.
        return this.value;
    }
}
