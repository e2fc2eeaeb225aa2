package res;

import co.norrolix.R;

/**
 * Views the code looks up by name.
 */
public final class ViewIds {

    public static final int paywallLoading = R.id.paywall_loading;
    public static final int paywallProgress = R.id.paywall_progress;
    public static final int paywallOffer = R.id.paywall_offer;
    public static final int paywallSavings = R.id.paywall_savings;
    public static final int paywallWeeklyPlan = R.id.paywall_weekly_plan;
    public static final int paywallYearlyPlan = R.id.paywall_yearly_plan;
    public static final int paywallWeeklyPrice = R.id.paywall_weekly_price;
    public static final int paywallYearlyPrice = R.id.paywall_yearly_price;
    public static final int paywallTrialSection = R.id.paywall_trial_section;
    public static final int paywallAutoRenew = R.id.paywall_auto_renew;
    public static final int paywallTrialDuration = R.id.paywall_trial_duration;
    public static final int paywallPurchase = R.id.paywall_purchase;
    public static final int paywallRestore = R.id.paywall_restore;
    public static final int paywallSkip = R.id.paywall_skip;
    public static final int paywallTerms = R.id.paywall_terms;
    public static final int paywallStatus = R.id.paywall_status;
    public static final int removeAdsButton = R.id.remove_ads_button;
    public static final int actionOneId = R.id.dev_action_one_id;
    public static final int logsId = R.id.dev_logs_id;
    public static final int subscriptionsId = R.id.dev_subscriptions_id;
    public static final int validFlagView = R.id.dev_valid_flag_view;
    public static final int localFlagView = R.id.dev_local_flag_view;
    public static final int appIdView = R.id.dev_app_id_view;
    public static final int deviceIdView = R.id.dev_device_id_view;
    public static final int versionView = R.id.dev_version_view;
    public static final int modelView = R.id.dev_model_view;
    public static final int deviceView = R.id.dev_device_view;
    public static final int sdkView = R.id.dev_sdk_view;
    public static final int envView = R.id.dev_env_view;
    public static final int moduleView = R.id.dev_module_view;
    public static final int settingsJsonId = R.id.dev_settings_json_id;
    public static final int actionTwoId = R.id.dev_action_two_id;
    public static final int menuJsonId = R.id.dev_menu_json_id;
    public static final int secondJsonId = R.id.dev_second_json_id;
    public static final int thirdJsonId = R.id.dev_third_json_id;
    public static final int limitsId = R.id.dev_limits_id;
    public static final int clearLimitsId = R.id.dev_clear_limits_id;
    public static final int clearUserId = R.id.dev_clear_user_id;
    public static final int appDialogId = R.id.dev_app_dialog_id;
    public static final int jsonText = R.id.json_text;
    public static final int jsonCloseButton = R.id.json_close_button;
    public static final int clearButton = R.id.clear_button;
    public static final int logList = R.id.log_list;
    public static final int logText = R.id.log_text;
    public static final int reminderAllowButton = R.id.reminder_allow_button;
    public static final int reminderNotNowButton = R.id.reminder_not_now_button;
    public static final int w = R.id.album_title;
    public static final int b = R.id.album_back_button;
    public static final int u = R.id.album_menu_button;
    public static final int t = R.id.album_header_message;
    public static final int v = R.id.album_grid;
    public static final int controls = R.id.controls;
    public static final int favoriteButton = R.id.favorite_button;
    public static final int imageView = R.id.image_view;
    public static final int info = R.id.info;
    public static final int leftButton = R.id.left_button;
    public static final int moreButton = R.id.more_button;
    public static final int optionDescription = R.id.option_description;
    public static final int optionTitle = R.id.option_title;
    public static final int optionsList = R.id.options_list;
    public static final int optionsPanel = R.id.options_panel;
    public static final int overlay = R.id.overlay;
    public static final int pager = R.id.pager;
    public static final int placeholderIcon = R.id.placeholder_icon;
    public static final int placeholderView = R.id.placeholder_view;
    public static final int position = R.id.position;
    public static final int rightButton = R.id.right_button;
    public static final int seekBar = R.id.seek_bar;
    public static final int thumbnailDuration = R.id.thumbnail_duration;
    public static final int thumbnailImage = R.id.thumbnail_image;
    public static final int thumbnailLoading = R.id.thumbnail_loading;
    public static final int thumbnailOverlay = R.id.thumbnail_overlay;
    public static final int thumbnailPlaceholder = R.id.thumbnail_placeholder;
    public static final int timeLabel = R.id.time_label;
    public static final int title = R.id.title;
    public static final int videoView = R.id.video_view;
    public static final int zoomButton = R.id.zoom_button;
    public static final int dialogBackdrop = R.id.dialog_backdrop;
    public static final int dialogCheckBox = R.id.dialog_check_box;
    public static final int dialogContainer = R.id.dialog_container;
    public static final int dialogExtraGroup = R.id.dialog_extra_group;
    public static final int dialogExtraText = R.id.dialog_extra_text;
    public static final int dialogNegative = R.id.dialog_negative;
    public static final int dialogPositive = R.id.dialog_positive;
    public static final int dialogProgress = R.id.dialog_progress;
    public static final int dialogStatus = R.id.dialog_status;
    public static final int dialogSubtitle = R.id.dialog_subtitle;
    public static final int dialogTitle = R.id.dialog_title;
    public static final int editDialogBackdrop = R.id.edit_dialog_backdrop;
    public static final int editDialogCheckBox = R.id.edit_dialog_check_box;
    public static final int editDialogContainer = R.id.edit_dialog_container;
    public static final int editDialogExtraGroup = R.id.edit_dialog_extra_group;
    public static final int editDialogExtraText = R.id.edit_dialog_extra_text;
    public static final int editDialogNegative = R.id.edit_dialog_negative;
    public static final int editDialogPositive = R.id.edit_dialog_positive;
    public static final int editDialogProgress = R.id.edit_dialog_progress;
    public static final int editDialogStatus = R.id.edit_dialog_status;
    public static final int editDialogSubtitle = R.id.edit_dialog_subtitle;
    public static final int editDialogTitle = R.id.edit_dialog_title;
    public static final int editDialogInput = R.id.edit_dialog_input;

    private ViewIds() {
    }
}
