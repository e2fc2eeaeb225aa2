/*
 * Sets the paywall layout on the activity and keeps references to its views. Clicks are wired to
 * the activity, which must implement both PlanSelectionListener and SubscriptionActionListener.
 * After that, the screen calls the show, hide, enable and disable methods to reflect loading,
 * prices, plan choice, trial state and purchase results. No state is kept here beyond the view
 * references.
 */
package paywall;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * The paywall's views: loading and progress, the two plans with their prices, the free trial
 * switch and the buttons. Clicks go to the activity, which is the listener of both kinds.
 */
public class SubscriptionViewController {

    private final Activity activity;
    private final View loading;
    private final View progress;
    private final View offer;
    private final TextView savings;
    private final Button weeklyPlan;
    private final Button yearlyPlan;
    private final TextView weeklyPrice;
    private final TextView yearlyPrice;
    private final View trialSection;
    private final CompoundButton autoRenew;
    private final TextView trialDuration;
    private final Button purchase;
    private final Button restore;
    private final TextView status;

    public SubscriptionViewController(Activity activity) {
        this.activity = activity;
        // This runs before the lookups, because findViewById only finds views of the current
        // content view.
        activity.setContentView(LayoutIds.subscriptionPurchase);
        loading = activity.findViewById(ViewIds.paywallLoading);
        progress = activity.findViewById(ViewIds.paywallProgress);
        offer = activity.findViewById(ViewIds.paywallOffer);
        savings = activity.findViewById(ViewIds.paywallSavings);
        weeklyPlan = activity.findViewById(ViewIds.paywallWeeklyPlan);
        yearlyPlan = activity.findViewById(ViewIds.paywallYearlyPlan);
        weeklyPrice = activity.findViewById(ViewIds.paywallWeeklyPrice);
        yearlyPrice = activity.findViewById(ViewIds.paywallYearlyPrice);
        trialSection = activity.findViewById(ViewIds.paywallTrialSection);
        autoRenew = activity.findViewById(ViewIds.paywallAutoRenew);
        trialDuration = activity.findViewById(ViewIds.paywallTrialDuration);
        purchase = activity.findViewById(ViewIds.paywallPurchase);
        restore = activity.findViewById(ViewIds.paywallRestore);
        status = activity.findViewById(ViewIds.paywallStatus);

        // These casts throw ClassCastException if the activity does not implement either
        // interface.
        PlanSelectionListener plans = (PlanSelectionListener) activity;
        SubscriptionActionListener actions = (SubscriptionActionListener) activity;
        weeklyPlan.setOnClickListener(v -> plans.onWeeklyPlanSelected());
        yearlyPlan.setOnClickListener(v -> plans.onYearlyPlanSelected());
        // A CompoundButton toggles itself before its click listener runs, so isChecked here is the
        // state after the tap.
        autoRenew.setOnClickListener(v -> actions.onAutoRenewChanged(autoRenew.isChecked()));
        purchase.setOnClickListener(v -> actions.onPurchaseClicked());
        restore.setOnClickListener(v -> actions.onRestoreClicked());
        activity.findViewById(ViewIds.paywallSkip).setOnClickListener(v -> actions.onSkipTrialClicked());
        activity.findViewById(ViewIds.paywallTerms).setOnClickListener(v -> actions.onTermsClicked());
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the offer's space in the layout while loading shows, whereas hideLoading
        // uses GONE for the loading view.
        offer.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
        offer.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void hideOffer() {
        offer.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the progress view as it writes the result, so a separate hideProgress call is not
     * needed.
     */
    public void showPurchased() {
        progress.setVisibility(View.GONE);
        status.setText(StringIds.paywallPurchased);
    }

    public void showRestored() {
        progress.setVisibility(View.GONE);
        status.setText(StringIds.paywallRestored);
    }

    public void showSavings(int percent) {
        // The percent fills the format argument of the savings string: for 40, the string is
        // formatted with 40.
        savings.setText(activity.getString(StringIds.paywallSavings, percent));
    }

    public void showWeeklyPlan(String price, int trialDays) {
        weeklyPrice.setText(activity.getString(StringIds.paywallWeeklyPrice, price));
        // showYearlyPlan writes the same trial label, so the plan shown last sets the trial days
        // text.
        trialDuration.setText(activity.getString(StringIds.paywallTrialDays, trialDays));
    }

    public void showYearlyPlan(String price, int trialDays) {
        yearlyPrice.setText(activity.getString(StringIds.paywallYearlyPrice, price));
        trialDuration.setText(activity.getString(StringIds.paywallTrialDays, trialDays));
    }

    public void showWeeklySelected() {
        // The two selection methods set both buttons, so only one plan appears selected.
        weeklyPlan.setSelected(true);
        yearlyPlan.setSelected(false);
    }

    public void showYearlySelected() {
        weeklyPlan.setSelected(false);
        yearlyPlan.setSelected(true);
    }

    public void showTrialDuration() {
        trialDuration.setVisibility(View.VISIBLE);
    }

    public void hideTrialDuration() {
        trialDuration.setVisibility(View.GONE);
    }

    public void showTrialSection() {
        trialSection.setVisibility(View.VISIBLE);
    }

    public void hideTrialSection() {
        trialSection.setVisibility(View.GONE);
    }

    public void showTrialEnabled() {
        // This sets the same switch as showAutoRenewOn. setChecked does not fire the click
        // listener, so these calls do not report onAutoRenewChanged.
        autoRenew.setChecked(true);
    }

    public void showTrialDisabled() {
        autoRenew.setChecked(false);
    }

    public void showAutoRenewOn() {
        autoRenew.setChecked(true);
    }

    public void showAutoRenewOff() {
        autoRenew.setChecked(false);
    }

    /**
     * The purchase and restore buttons are enabled separately, so each can be blocked on its own.
     */
    public void enablePurchaseButton() {
        purchase.setEnabled(true);
    }

    public void disablePurchaseButton() {
        purchase.setEnabled(false);
    }

    public void enableRestoreButton() {
        restore.setEnabled(true);
    }

    public void disableRestoreButton() {
        restore.setEnabled(false);
    }
}
