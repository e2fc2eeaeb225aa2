package app.util2;

import java.util.Locale;

/**
 * Formats a play time in milliseconds as m:ss, or h:mm:ss from an hour on.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(long timeMs) {
        long seconds = timeMs / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
