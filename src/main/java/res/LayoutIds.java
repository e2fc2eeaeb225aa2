package res;

import co.norrolix.R;

/**
 * Layouts the code sets by name.
 */
public final class LayoutIds {

    public static final int subscriptionPurchase = R.layout.activity_subscription_purchase;
    public static final int interstitialAds = R.layout.activity_interstitial_ads;

    private LayoutIds() {
    }
}
