/*
 * Three constants, with values() passed once to K5.b_2.a at class initialization.
 */
package app.typing;

public enum Variance {
    INVARIANT,
    IN,
    OUT;

    private static final K5.a_2 valuesCache = K5.b_2.a(values());
}
