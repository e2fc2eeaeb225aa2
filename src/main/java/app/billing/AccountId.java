/*
 * Wraps an account id as text, storing a fixed marker string when given null so that isNull can
 * detect the missing case later.
 */
package app.billing;

import app.value.BaseText;

public class AccountId extends BaseText {

    public AccountId(String value) {
        super(value == null ? "NULL" : value);
    }

    public boolean isNull() {
        return "NULL".equals(getValue());
    }

}
