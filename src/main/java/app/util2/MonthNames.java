/*
 * Gives the locale's short standalone name for a 1-based month; Month.of throws outside 1 to 12.
 */
package app.util2;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;

public abstract class MonthNames {
    public static String shortMonthName(int month, Locale locale) {
        Month m = Month.of(month);
        return m.getDisplayName(TextStyle.SHORT_STANDALONE, locale);
    }

}
