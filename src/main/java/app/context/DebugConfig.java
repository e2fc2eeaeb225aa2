package app.context;

/**
 * Developer switches of the build. A release build has every switch off.
 */
public final class DebugConfig {

    private static final boolean DEBUG = false;

    private DebugConfig() {
    }

    /** Every item matches any month and day (on-this-day testing). */
    public static boolean isEnabled() {
        return DEBUG;
    }
}
