package nullsafe;

import app.value.BaseText;

/**
 * Text wrapper where the literal "NULL" marks missing text; a genuine "NULL" string also counts as
 * null.
 */
public class NullableText extends BaseText {
    private boolean isNew;

    public NullableText(String text) {
        super(text);
    }

    // Missing text becomes the "NULL" marker, anything else is trimmed.
    public static String trimOrDefault(String text) {
        if (text == null) {
            return "NULL";
        }
        return text.trim();
    }

    public static NullableText nullInstance() {
        return new NullableText("NULL");
    }

    /** True for an id that this start created and stored, false for one read back. */
    public boolean isNew() {
        return isNew;
    }

    public NullableText markNew() {
        this.isNew = true;
        return this;
    }

    public boolean isNull() {
        return "NULL".equals(getValue());
    }
}
