/*
 * Static logging helpers that add a fixed prefix to every tag and write to the Android Log only
 * when that tag is loggable at the matching level. Messages are formatted with String.format only
 * after that check passes.
 */
package app.log;

import android.util.Log;

public abstract class RuntimeLog {
    public static void debug(String tag, String message, Object arg2) {
        String full_tag = buildTag(tag);
        // The levels 3, 4, 5 and 6 used here and below are Log.DEBUG, INFO, WARN and ERROR.
        if (Log.isLoggable(full_tag, 3)) {
            Log.d(full_tag, String.format(message, arg2));
        }
    }
    public static void debugArgs(String tag, String message, Object... args) {
        String full_tag = buildTag(tag);
        if (Log.isLoggable(full_tag, 3)) {
            Log.d(full_tag, String.format(message, args));
        }
    }
    public static void error(String tag, String message, Throwable error) {
        String full_tag = buildTag(tag);
        if (Log.isLoggable(full_tag, 6)) {
            // Unlike the other methods, error passes its message unformatted, together with the
            // throwable.
            Log.e(full_tag, message, error);
        }
    }
    private static String buildTag(String tag) {
        return "TRuntime." + tag;
    }
    public static void info(String tag, String message, Object arg) {
        String tag_name = buildTag(tag);
        if (Log.isLoggable(tag_name, 4)) {
            Log.i(tag_name, String.format(message, arg));
        }
    }
    public static void warn(String tag, String message, Object arg) {
        String tag2 = buildTag(tag);
        if (Log.isLoggable(tag2, 5)) {
            Log.w(tag2, String.format(message, arg));
        }
    }
}
