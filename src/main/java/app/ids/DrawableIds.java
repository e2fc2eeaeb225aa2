/*
 * Holds integer identifiers for drawable resources in non-final static fields.
 */
package app.ids;

public abstract class DrawableIds {
    public static int drawableFirst = 2131231231;
    public static int drawableSecond = 2131231232;
}
