/*
 * Text value type for an offer id, with no behaviour of its own.
 */
package app.billing;

import app.value.BaseText;

public class OfferId extends BaseText {

    public OfferId(String value) {
        super(value);
    }

}
