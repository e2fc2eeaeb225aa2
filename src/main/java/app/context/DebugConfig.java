package app.context;

/**
 * Developer switches of the build. A release build has every switch off.
 */
public final class DebugConfig {

    private static final boolean DEBUG = false;

    private DebugConfig() {
    }

    /** A debug build: the in-app review flow is faked. */
    public static boolean isDebugBuild() {
        return DEBUG;
    }

    /** Trackers log verbosely and validate purchases in their sandbox. */
    public static boolean isDebug() {
        return DEBUG;
    }

    /** Organize cards show their debug label. */
    public static boolean isDebugMode() {
        return DEBUG;
    }

    /** The start screen always runs the onboarding (onboarding testing). */
    public static boolean isOnboardingDisabled() {
        return DEBUG;
    }

    /** Every item matches any month and day (on-this-day testing). */
    public static boolean isEnabled() {
        return DEBUG;
    }
}
