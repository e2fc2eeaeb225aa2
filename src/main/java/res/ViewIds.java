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

    private ViewIds() {
    }
}
