/*
 * Holds themeResId, a public static int left non-final, so reassignable.
 */
package app.zalnotec;

public abstract class ZalnoTec {
    public static int themeResId = 2131231680;
}
