package app.util2;

import java.util.TimeZone;

/**
 * Date helpers of the gallery.
 */
public final class DateFormatter {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateFormatter() {
    }

    /** Whole days since 1970-01-01 in the device's time zone. */
    public static int toDayNumber(long timeMillis) {
        long local = timeMillis + TimeZone.getDefault().getOffset(timeMillis);
        return (int) Math.floorDiv(local, DAY_MS);
    }
}
