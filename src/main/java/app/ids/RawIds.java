/*
 * Holds the integer identifier of one raw resource in a static field.
 */
package app.ids;

public abstract class RawIds {
    public static int rawFirst = 2131427482;
}
