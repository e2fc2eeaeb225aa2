/*
 * Holds imageResId, a public static int left non-final, so reassignable.
 */
package app.resids;

public abstract class AppImageResIds {
    public static int imageResId = 2131231677;
}
