package nullsafe;

import text.BaseText;

/**
 * Text wrapper where the literal "NULL" marks missing text; a genuine "NULL" string also counts as
 * null.
 */
public class NullableText extends BaseText {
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

    public boolean isNull() {
        return "NULL".equals(getText());
    }
}
