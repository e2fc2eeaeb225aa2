package res;

import co.norrolix.R;

/**
 * Colours the code sets by name.
 */
public final class ColorRes {

    public static final int logMessage = R.color.log_message;
    public static final int logEvent = R.color.log_event;
    public static final int logTrace = R.color.log_trace;
    public static final int logWarning = R.color.log_warning;
    public static final int logError = R.color.log_error;

    private ColorRes() {
    }
}
