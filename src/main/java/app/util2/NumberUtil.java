/*
 * Counts the characters of an int's decimal form, so -42 gives 3.
 */
package app.util2;

public abstract class NumberUtil {
    public static int digitCount(int i) {
        return Integer.toString(i).length();
    }
}
