/*
 * Holds a default pool size of two and a private table of levels.
 */
package app.schedule;

public abstract class PoolSettings {
    public static final int defaultPoolSize = 2;
    private static final int[] levels = new int[]{1, 2};
}
