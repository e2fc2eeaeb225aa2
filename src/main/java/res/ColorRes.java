/*
 * Maps colour names that code sets at run time to color resources. Each constant holds the
 * generated resource id, not a colour value, so it still has to be resolved against a Context or
 * Resources.
 */
package res;

import co.norrolix.R;

/**
 * Colours the code sets by name.
 */
public final class ColorRes {

    /**
     * One colour per log level: message, event, trace, warning and error.
     */
    public static final int logMessage = R.color.log_message;
    public static final int logEvent = R.color.log_event;
    public static final int logTrace = R.color.log_trace;
    public static final int logWarning = R.color.log_warning;
    public static final int logError = R.color.log_error;
    public static final int cancelText = R.color.cancel_text;
    /**
     * Text and background colours, referenced by name.
     */
    public static final int defaultBackground = R.color.default_background;
    public static final int destructiveText = R.color.destructive_text;
    public static final int inputDefaultText = R.color.input_default_text;
    public static final int inputHighlightText = R.color.input_highlight_text;
    public static final int regularText = R.color.regular_text;
    public static final int selectedBorder = R.color.selected_border;
    public static final int statusDefaultText = R.color.status_default_text;
    public static final int statusErrorText = R.color.status_error_text;
    public static final int statusMessageText = R.color.status_message_text;
    public static final int statusProgressText = R.color.status_progress_text;

    /**
     * The pair for an organize control in its active and inactive states.
     */
    public static final int ACTIVE = R.color.organize_active;
    public static final int INACTIVE = R.color.organize_inactive;

    /**
     * The text colours for a selected and an unselected tab. They pair with the tab drawables in
     * DrawableIds.
     */
    public static final int tab_selected_text = R.color.tab_selected_text;
    public static final int tab_unselected_text = R.color.tab_unselected_text;

    private ColorRes() {
    }
}
