package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the gallery.
 */
public final class DateFormatter {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateFormatter() {
    }

    /** Date and time of day, as 2024-03-05 14:07:09. */
    public static String format(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** Whole days since 1970-01-01 in the device's time zone. */
    public static int toDayNumber(long timeMillis) {
        long local = timeMillis + TimeZone.getDefault().getOffset(timeMillis);
        return (int) Math.floorDiv(local, DAY_MS);
    }
}
