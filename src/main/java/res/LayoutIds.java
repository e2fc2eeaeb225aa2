package res;

import co.norrolix.R;

/**
 * Layouts the code sets by name.
 */
public final class LayoutIds {

    public static final int subscriptionPurchase = R.layout.activity_subscription_purchase;
    public static final int interstitialAds = R.layout.activity_interstitial_ads;
    public static final int developerLayout = R.layout.activity_developer;
    public static final int debugJsonActivity = R.layout.activity_debug_json;
    public static final int debugLogActivity = R.layout.activity_debug_log;
    public static final int logItem = R.layout.item_log;
    public static final int reminderSetup = R.layout.activity_reminder_setup;
    public static final int c = R.layout.album_header;
    public static final int d = R.layout.activity_album;
    public static final int z = R.layout.item_media_thumbnail;
    public static final int dialog = R.layout.dialog;
    public static final int editDialog = R.layout.edit_dialog;
    public static final int optionRow = R.layout.item_option;
    public static final int optionsActivity = R.layout.activity_options;
    public static final int valmeRoActivity = R.layout.activity_valmero;
    public static final int valmeRoMediaCell = R.layout.item_valmero_cell;

    private LayoutIds() {
    }
}
