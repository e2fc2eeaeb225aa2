package res;

import co.norrolix.R;

/**
 * String resources the code reads by name.
 */
public final class StringIds {

    public static final int albumNameCamera = R.string.album_name_camera;
    public static final int albumNameScreenshots = R.string.album_name_screenshots;
    public static final int TITLE_BILLING_ERROR = R.string.title_billing_error;
    public static final int MESSAGE_CONNECTION_FAILED = R.string.message_connection_failed;
    public static final int MESSAGE_PRODUCTS_FAILED = R.string.message_products_failed;
    public static final int MESSAGE_OFFER_FAILED = R.string.message_offer_failed;
    public static final int TITLE_PURCHASE_ERROR = R.string.title_purchase_error;
    public static final int MESSAGE_ITEM_UNAVAILABLE = R.string.message_item_unavailable;
    public static final int MESSAGE_PURCHASE_CREATION_FAILED = R.string.message_purchase_creation_failed;
    public static final int MESSAGE_ACKNOWLEDGE_FAILED = R.string.message_acknowledge_failed;
    public static final int MESSAGE_VALIDATION_API_FAILED = R.string.message_validation_api_failed;
    public static final int MESSAGE_FILE_SAVE_FAILED = R.string.message_file_save_failed;
    public static final int MESSAGE_PURCHASE_UNKNOWN = R.string.message_purchase_unknown;
    public static final int TITLE_RESTORE_ERROR = R.string.title_restore_error;
    public static final int MESSAGE_RESTORE_FAILED = R.string.message_restore_failed;
    public static final int TITLE_SUCCESS = R.string.title_success;
    public static final int MESSAGE_PURCHASE_SUCCESS = R.string.message_purchase_success;
    public static final int TITLE_RESTORE_EMPTY = R.string.title_restore_empty;
    public static final int MESSAGE_RESTORE_EMPTY = R.string.message_restore_empty;
    public static final int TITLE_RESTORE_PROMPT = R.string.title_restore_prompt;
    public static final int MESSAGE_RESTORE_PROMPT = R.string.message_restore_prompt;
    public static final int TITLE_HISTORY_ERROR = R.string.title_history_error;
    public static final int MESSAGE_HISTORY_UNKNOWN = R.string.message_history_unknown;
    public static final int MESSAGE_HISTORY_QUERY_FAILED = R.string.message_history_query_failed;
    public static final int MESSAGE_HISTORY_SAVE_FAILED = R.string.message_history_save_failed;
    public static final int MESSAGE_HISTORY_VALIDATION_FAILED = R.string.message_history_validation_failed;
    public static final int MESSAGE_VALIDATION_FAILED = R.string.message_validation_failed;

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

    public static final int reminderChannelName = R.string.reminder_channel_name;
    public static final int reminderOnThisDayTitle = R.string.reminder_on_this_day_title;
    public static final int reminderOnThisDayText = R.string.reminder_on_this_day_text;
    public static final int reminderMonthlyTitle = R.string.reminder_monthly_title;
    public static final int reminderMonthlyText = R.string.reminder_monthly_text;
    public static final int albumMenuRegularTitle = R.string.album_menu_rename_title;
    public static final int albumMenuRegularDescription = R.string.album_menu_rename_description;
    public static final int albumMenuDestructiveTitle = R.string.album_menu_delete_title;
    public static final int albumMenuDestructiveDescription = R.string.album_menu_delete_description;
    public static final int albumRenameTitle = R.string.album_rename_title;
    public static final int albumRenameHint = R.string.album_rename_hint;
    public static final int albumRenameExtra = R.string.album_rename_extra;
    public static final int albumRenamePositive = R.string.album_rename_positive;
    public static final int albumRenameNegative = R.string.album_rename_negative;
    public static final int albumRenameError = R.string.album_rename_error;
    public static final int cancel = R.string.cancel;
    public static final int titleRes = R.string.album_delete_title;
    public static final int subtitleRes = R.string.album_delete_subtitle;
    public static final int positiveRes = R.string.album_delete_positive;
    public static final int negativeRes = R.string.album_delete_negative;
    public static final int progressRes = R.string.album_delete_progress;
    public static final int successRes = R.string.album_delete_success;
    public static final int errorRes = R.string.album_delete_error;
    public static final int shareTitleRes = R.string.share_title;
    public static final int pageSeparator = R.string.page_separator;
    public static final int moveTitle = R.string.move_title;

    private StringIds() {
    }
}
