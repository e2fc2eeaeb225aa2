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

    private LayoutIds() {
    }
}
