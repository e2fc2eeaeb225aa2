/*
 * Maps string names that code reads at run time to string resource ids. The constants are grouped
 * by feature: albums, billing and restore, paywall, reminders, album menus and dialogs, the
 * organize flow, album creation and settings links, and permission denial. Each value is a
 * resource id that must be resolved through a Context or Resources to get the localized text. Some
 * groups use generic names such as titleRes or cancel, so the resource each one points to is the
 * only sure guide to where it belongs.
 */
package res;

import co.norrolix.R;

/**
 * String resources the code reads by name.
 */
public final class StringIds {

    /**
     * Display names for the camera and screenshots albums.
     */
    public static final int albumNameCamera = R.string.album_name_camera;
    public static final int albumNameScreenshots = R.string.album_name_screenshots;
    /**
     * Titles and messages for billing connection, product and offer errors.
     */
    public static final int TITLE_BILLING_ERROR = R.string.title_billing_error;
    public static final int MESSAGE_CONNECTION_FAILED = R.string.message_connection_failed;
    public static final int MESSAGE_PRODUCTS_FAILED = R.string.message_products_failed;
    public static final int MESSAGE_OFFER_FAILED = R.string.message_offer_failed;
    /**
     * One message for each purchase error case, plus an unknown-error fallback.
     */
    public static final int TITLE_PURCHASE_ERROR = R.string.title_purchase_error;
    public static final int MESSAGE_ITEM_UNAVAILABLE = R.string.message_item_unavailable;
    public static final int MESSAGE_PURCHASE_CREATION_FAILED = R.string.message_purchase_creation_failed;
    public static final int MESSAGE_ACKNOWLEDGE_FAILED = R.string.message_acknowledge_failed;
    public static final int MESSAGE_VALIDATION_API_FAILED = R.string.message_validation_api_failed;
    public static final int MESSAGE_FILE_SAVE_FAILED = R.string.message_file_save_failed;
    public static final int MESSAGE_PURCHASE_UNKNOWN = R.string.message_purchase_unknown;
    /**
     * Restore strings cover four outcomes: failure, success, an empty result and the prompt asking
     * the user to restore.
     */
    public static final int TITLE_RESTORE_ERROR = R.string.title_restore_error;
    public static final int MESSAGE_RESTORE_FAILED = R.string.message_restore_failed;
    public static final int TITLE_SUCCESS = R.string.title_success;
    public static final int MESSAGE_PURCHASE_SUCCESS = R.string.message_purchase_success;
    public static final int TITLE_RESTORE_EMPTY = R.string.title_restore_empty;
    public static final int MESSAGE_RESTORE_EMPTY = R.string.message_restore_empty;
    public static final int TITLE_RESTORE_PROMPT = R.string.title_restore_prompt;
    public static final int MESSAGE_RESTORE_PROMPT = R.string.message_restore_prompt;
    /**
     * History strings cover the unknown, query, save and validation failures;
     * MESSAGE_VALIDATION_FAILED is a separate general validation message.
     */
    public static final int TITLE_HISTORY_ERROR = R.string.title_history_error;
    public static final int MESSAGE_HISTORY_UNKNOWN = R.string.message_history_unknown;
    public static final int MESSAGE_HISTORY_QUERY_FAILED = R.string.message_history_query_failed;
    public static final int MESSAGE_HISTORY_SAVE_FAILED = R.string.message_history_save_failed;
    public static final int MESSAGE_HISTORY_VALIDATION_FAILED = R.string.message_history_validation_failed;
    public static final int MESSAGE_VALIDATION_FAILED = R.string.message_validation_failed;

    /**
     * Trial skip dialog text with its two button labels, and paywall labels for purchased,
     * restored, savings, the two price forms and trial length.
     */
    public static final int trialSkipTitle = R.string.trial_skip_title;
    public static final int trialSkipMessage = R.string.trial_skip_message;
    public static final int trialSkipStartTrial = R.string.trial_skip_start_trial;
    public static final int trialSkipSkip = R.string.trial_skip_skip;
    public static final int paywallPurchased = R.string.paywall_purchased;
    public static final int paywallRestored = R.string.paywall_restored;
    public static final int paywallSavings = R.string.paywall_savings;
    public static final int paywallWeeklyPrice = R.string.paywall_weekly_price;
    public static final int paywallYearlyPrice = R.string.paywall_yearly_price;
    public static final int paywallTrialDays = R.string.paywall_trial_days;

    /**
     * ReminderNotifier uses this string as the user-visible channel name, shown in system
     * notification settings.
     */
    public static final int reminderChannelName = R.string.reminder_channel_name;
    /**
     * ReminderNotifier uses these titles and texts for the on-this-day and monthly reminders.
     */
    public static final int reminderOnThisDayTitle = R.string.reminder_on_this_day_title;
    public static final int reminderOnThisDayText = R.string.reminder_on_this_day_text;
    public static final int reminderMonthlyTitle = R.string.reminder_monthly_title;
    public static final int reminderMonthlyText = R.string.reminder_monthly_text;
    /**
     * The "Regular" and "Destructive" names map to the album menu's rename and delete strings.
     */
    public static final int albumMenuRegularTitle = R.string.album_menu_rename_title;
    public static final int albumMenuRegularDescription = R.string.album_menu_rename_description;
    public static final int albumMenuDestructiveTitle = R.string.album_menu_delete_title;
    public static final int albumMenuDestructiveDescription = R.string.album_menu_delete_description;
    /**
     * Strings for the album rename dialog: title, hint, extra text, the two buttons and the error.
     */
    public static final int albumRenameTitle = R.string.album_rename_title;
    public static final int albumRenameHint = R.string.album_rename_hint;
    public static final int albumRenameExtra = R.string.album_rename_extra;
    public static final int albumRenamePositive = R.string.album_rename_positive;
    public static final int albumRenameNegative = R.string.album_rename_negative;
    public static final int albumRenameError = R.string.album_rename_error;
    /**
     * Despite their generic names, titleRes through errorRes all map to album delete strings,
     * covering the prompt, buttons, progress, success and error.
     */
    public static final int cancel = R.string.cancel;
    public static final int titleRes = R.string.album_delete_title;
    public static final int subtitleRes = R.string.album_delete_subtitle;
    public static final int positiveRes = R.string.album_delete_positive;
    public static final int negativeRes = R.string.album_delete_negative;
    public static final int progressRes = R.string.album_delete_progress;
    public static final int successRes = R.string.album_delete_success;
    public static final int errorRes = R.string.album_delete_error;
    /**
     * The share sheet title, page separator and move dialog title.
     */
    public static final int shareTitleRes = R.string.share_title;
    public static final int pageSeparator = R.string.page_separator;
    public static final int moveTitle = R.string.move_title;

    /**
     * Action labels shown for organize actions.
     */
    public static final int ACTION_LABEL_DELETE = R.string.action_label_delete;
    public static final int ACTION_LABEL_IMPORT = R.string.action_label_import;
    public static final int ACTION_LABEL_MOVE = R.string.action_label_move;
    public static final int ACTION_LABEL_SKIP = R.string.action_label_skip;
    public static final int ACTION_LABEL_TRASH = R.string.action_label_trash;
    /**
     * Count and page formats, presumably formatted with numbers at the call site; the exact
     * arguments depend on each resource's placeholders.
     */
    public static final int BOOKMARK_COUNT_FORMAT = R.string.bookmark_count_format;
    public static final int COUNT_LABEL = R.string.count_label;
    public static final int DIALOG_ERROR_FOLDER_DELETE_MESSAGE = R.string.dialog_error_folder_delete_message;
    public static final int DIALOG_ERROR_FOLDER_DELETE_TITLE = R.string.dialog_error_folder_delete_title;
    public static final int PAGE_COUNT_FORMAT = R.string.page_count_format;
    /**
     * Organize flow strings: title, apply button, cancel, exit and finish screens, and delete and
     * move counts.
     */
    public static final int TITLE = R.string.organize_title;
    public static final int newAlbumButton = R.string.new_album_button;
    public static final int organizeApplyButton = R.string.organize_apply_button;
    public static final int organizeCancelDiscard = R.string.organize_cancel_discard;
    public static final int organizeCancelTotal = R.string.organize_cancel_total;
    public static final int organizeDeleteCount = R.string.organize_delete_count;
    public static final int organizeExitAction = R.string.organize_exit_action;
    public static final int organizeExitPrimaryCount = R.string.organize_exit_primary_count;
    public static final int organizeExitSecondaryCount = R.string.organize_exit_secondary_count;
    public static final int organizeExitSubtitle = R.string.organize_exit_subtitle;
    public static final int organizeExitTitle = R.string.organize_exit_title;
    public static final int organizeFinishDeleteButton = R.string.organize_finish_delete_button;
    public static final int organizeFinishDone = R.string.organize_finish_done;
    public static final int organizeFinishHeader = R.string.organize_finish_header;
    public static final int organizeFinishPrimaryCount = R.string.organize_finish_primary_count;
    public static final int organizeFinishSecondaryCount = R.string.organize_finish_secondary_count;
    public static final int organizeFinishSubtitle = R.string.organize_finish_subtitle;
    public static final int organizeMoveCount = R.string.organize_move_count;
    /**
     * Strings for the save-to-album dialog in the organize flow, including its progress and done
     * messages.
     */
    public static final int organize_save_to_album_done = R.string.organize_save_to_album_done;
    public static final int organize_save_to_album_extra = R.string.organize_save_to_album_extra;
    public static final int organize_save_to_album_hint = R.string.organize_save_to_album_hint;
    public static final int organize_save_to_album_negative = R.string.organize_save_to_album_negative;
    public static final int organize_save_to_album_positive = R.string.organize_save_to_album_positive;
    public static final int organize_save_to_album_progress = R.string.organize_save_to_album_progress;
    public static final int organize_save_to_album_title = R.string.organize_save_to_album_title;
    /**
     * Playback labels and trash screen strings, including the empty state, the selection count and
     * the delete confirmation.
     */
    public static final int pause = R.string.pause;
    public static final int play = R.string.play;
    public static final int trashEmpty = R.string.trash_empty;
    public static final int trashNoSelection = R.string.trash_no_selection;
    public static final int trashSelectionCount = R.string.trash_selection_count;
    public static final int trash_delete_cancel = R.string.trash_delete_cancel;
    public static final int trash_delete_confirm = R.string.trash_delete_confirm;
    public static final int trash_delete_message = R.string.trash_delete_message;
    public static final int trash_delete_title = R.string.trash_delete_title;

    /**
     * Strings for the album creation dialog and its progress and done messages, plus the albums
     * menu option.
     */
    public static final int albumCreateExtra = R.string.album_create_extra;
    public static final int albumCreateHint = R.string.album_create_hint;
    public static final int albumCreateNegative = R.string.album_create_negative;
    public static final int albumCreatePositive = R.string.album_create_positive;
    public static final int albumCreateTitle = R.string.album_create_title;
    public static final int albumCreated = R.string.album_created;
    public static final int albumCreating = R.string.album_creating;
    public static final int albumsMenuOptionDetail = R.string.albums_menu_option_detail;
    public static final int albumsMenuOptionTitle = R.string.albums_menu_option_title;
    /**
     * App identity text, settings links and the message shown when no email app can handle
     * feedback.
     */
    public static final int appName = R.string.app_name;
    public static final int faq = R.string.faq;
    public static final int feedbackSubject = R.string.feedback_subject;
    public static final int noEmailApp = R.string.no_email_app;
    public static final int privacy_policy = R.string.privacy_policy;
    /**
     * Storage labels for available space and the primary volume.
     */
    public static final int storage_available = R.string.storage_available;
    public static final int storage_primary = R.string.storage_primary;
    public static final int tagline = R.string.tagline;
    public static final int terms = R.string.terms;
    public static final int version = R.string.version;
    public static final int website = R.string.website;

    /**
     * PermissionDeniedDialog uses these for its title and message.
     */
    public static final int permissionDeniedMessage = R.string.permission_denied_message;
    public static final int permissionDeniedTitle = R.string.permission_denied_title;

    private StringIds() {
    }
}
