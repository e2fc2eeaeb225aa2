/*
 * Runs onboarding as a chain of child screens: a loading screen, then a showcase, then optionally
 * a subscription purchase screen. onStart starts the chain once, and each result callback launches
 * the next step. The last step records the outcome through finishOnboarding and closes this
 * screen. Whether the purchase step appears is decided by the tracker created in onCreate, and the
 * purchase result decides whether onboarding is recorded as completed.
 */
package co.norrolix.ui.onboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import events.AnalyticsEvent;
import events.AnalyticsEvents;
import events.KeyEvent;
import base.BaseActivity;
import ui.BaseView;
import onboarding.OnboardHelper;
import res.AnimRes;
import tracking.OnboardTracker;

import co.norrolix.app.App;
import co.norrolix.ui.onboard_loading.OnboardLoadingActivity;
import co.norrolix.ui.onboard_showcase.OnboardShowcaseActivity;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;

public class OnboardActivity extends BaseActivity implements BaseView {

    private OnboardHelper onboardHelper;
    /**
     * Guards onStart, which runs again each time a child screen returns, so the loading screen is
     * launched only on the first start of this instance.
     */
    private boolean started;
    private OnboardTracker tracker;

    /**
     * Launchers are registered as field initializers because the result API requires registration
     * before the activity reaches the started state; each one routes its result to one handler
     * below.
     */
    private final ActivityResultLauncher<Intent> loadingLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
            {
                onOnboardLoadingActivityResult(result);
            });

    private final ActivityResultLauncher<Intent> showcaseLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
            {
                onOnboardShowcaseActivityResult(result);
            });

    private final ActivityResultLauncher<Intent> subscriptionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
            {
                onSubscriptionPurchaseActivityResult(result);
            });

    /**
     * The loading result's content is ignored; receiving it only advances to the showcase.
     */
    private void onOnboardLoadingActivityResult(ActivityResult result) {
        Log.d("OnboardActivity", "onOnboardLoadingActivityResult()");
        launchShowcaseActivity();
    }

    private void onOnboardShowcaseActivityResult(ActivityResult result) {
        Log.d("OnboardActivity", "onOnboardShowcaseActivityResult()");

        // launch subscription purchase activity
        boolean shouldLaunchSubscription = tracker.isSubscriptionEnabled();
        // With subscriptions enabled, the showcase result opens the purchase screen and onboarding
        // is finished later in that screen's result handler; otherwise onboarding is recorded as
        // not completed right here.
        if (shouldLaunchSubscription) {
            launchSubscriptionPurchaseActivity();
            return;
        }

        finishOnboarding(false);
        finishScreen();
    }

    private void onSubscriptionPurchaseActivityResult(ActivityResult result) {
        Log.d("OnboardActivity", "onSubscriptionPurchaseActivityResult()");

        // Only RESULT_OK counts as a purchase; a cancel or any other code records a skip and
        // finishes onboarding as not completed.
        if (Activity.RESULT_OK == result.getResultCode()) {
            recordSubscriptionPurchased();
            finishOnboarding(true);
            finishScreen();
            return;
        }

        recordSkipSubscription();
        finishOnboarding(false);
        finishScreen();
    }

    private void launchLoadingActivity() {
        Log.d("OnboardActivity", "launchLoadingActivity()");

        Intent intent = new Intent(this, OnboardLoadingActivity.class);
        int anim = AnimRes.onboardTransition;
        // Uses the same onboarding transition as both enter and exit animation for this launch.
        overridePendingTransition(anim, anim);
        loadingLauncher.launch(intent);
    }

    private void launchShowcaseActivity() {
        Log.d("OnboardActivity", "launchShowcaseActivity()");

        Intent intent = new Intent(this, OnboardShowcaseActivity.class);
        int anim = AnimRes.onboardTransition;
        overridePendingTransition(anim, anim);
        showcaseLauncher.launch(intent);
    }

    private void launchSubscriptionPurchaseActivity() {
        Log.d("OnboardActivity", "launchSubscriptionPurchaseActivity()");

        Intent intent = new Intent(this, SubscriptionPurchaseActivity.class);
        int enter = AnimRes.purchaseEnter;
        int exit = AnimRes.purchaseExit;
        overridePendingTransition(enter, exit);
        subscriptionLauncher.launch(intent);

        // The start is recorded right after the purchase screen is launched, before any result
        // arrives.
        recordSubscriptionStart();
    }

    /**
     * Sends the finish key event and the finish record carrying completed, then calls
     * flushTracking; every caller runs this before finishScreen.
     */
    private void finishOnboarding(boolean completed) {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.ONBOARD_FINISH));
        App.dispatchAppEvent(AnalyticsEvents.recordOnboardFinished(completed));
        App.flushTracking();
    }

    private void recordSkipSubscription() {
        App.dispatchAppEvent(AnalyticsEvents.recordSkipSubscription());
    }

    private void recordSubscriptionStart() {
        App.dispatchAppEvent(AnalyticsEvents.recordSubscriptionStart());
    }

    private void recordSubscriptionPurchased() {
        App.dispatchAppEvent(AnalyticsEvents.recordSubscriptionPurchased());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onboardHelper = new OnboardHelper(this);
        // The showcase result handler needs this tracker to decide on the purchase step.
        tracker = App.getContainer().createOnboardTracker(this);
        App.dispatchAppEvent(AnalyticsEvents.recordOnboardOpened());
    }

    @Override
    public void onStart() {
        super.onStart();

        if (started) {
            return;
        }
        started = true;

        launchLoadingActivity();
    }
}
