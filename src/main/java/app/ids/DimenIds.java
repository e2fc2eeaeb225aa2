/*
 * Holds integer identifiers for dimension resources in non-final static fields.
 */
package app.ids;

public abstract class DimenIds {
    public static int dimenFirst = 2131165305;
    public static int dimenSecond = 2131165306;
    public static int dimenThird = 2131165307;
}
