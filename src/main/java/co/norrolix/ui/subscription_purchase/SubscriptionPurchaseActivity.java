/*
 * Paywall screen that shows weekly and yearly subscription plans, runs purchases and restores, and
 * reports each step to analytics. Three managers from the app container feed it: one holds the
 * product offers and the plan and trial selection, one launches purchases, and one restores
 * earlier purchases. Each is attached as a view in onStart and detached in onStop, and calls back
 * through the view interfaces implemented here. Those callbacks switch to the UI thread and end
 * either in refreshPlanView, which redraws plan, trial, button and status state from the managers,
 * or in a non-cancelable dialog.
 */
package co.norrolix.ui.subscription_purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import events.AnalyticsEvent;
import events.AnalyticsEvents;
import events.KeyEvent;

import base.BaseActivity;

import app.billing.ProductResult;
import app.billing.PurchaseDetails;

import co.norrolix.app.App;

import subscription.interactor.SubscriptionProductsInteractor;
import subscription.interactor.SubscriptionProductsView;

import paywall.FreeTrialSkipDialog;
import paywall.PlanSelectionListener;
import paywall.SubscriptionActionListener;
import paywall.SubscriptionViewController;

import purchase.PurchaseManager;
import purchase.PurchaseView;

import res.StringIds;

import app.billing3.SubscriptionRestorePresenter;
import app.billing3.SubscriptionRestoreView;

public class SubscriptionPurchaseActivity extends BaseActivity implements
        SubscriptionActionListener,
        SubscriptionProductsView,
        PurchaseView,
        SubscriptionRestoreView,
        PlanSelectionListener
{
    /**
     * Apart from the AlertDialogs, every UI change in this class goes through this controller.
     */
    private SubscriptionViewController viewController;
    /**
     * Holds product data, the plan selection and the trial flag. refreshPlanView reads it first
     * and stays in the loading state until it reports ready.
     */
    private SubscriptionProductsInteractor offerManager;
    /**
     * Restores earlier purchases. Its billing-ready, restored and busy flags drive the restore
     * button and the status shown by refreshPlanView.
     */
    private SubscriptionRestorePresenter restoreManager;
    /**
     * Launches purchases and reports back through PurchaseView. Its ready, purchasing and busy
     * flags drive the buy button and the status shown by refreshPlanView.
     */
    private PurchaseManager purchaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the managers because the ready check below and refreshPlanView both draw
        // through it.
        viewController = new SubscriptionViewController(this);

        offerManager = App.getContainer().createSubscriptionProductsInteractor(this);
        purchaseManager = App.getContainer().createPurchaseManager(this);
        restoreManager = App.getContainer().createSubscriptionRestorePresenter(this);

        if (!offerManager.isReady()) {
            viewController.showLoading();
        } else {
            viewController.hideLoading();
        }

        refreshPlanView();

        offerManager.trackSubscriptionScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the detach calls in onStop, so the managers hold this activity as their view
        // only while it is started.
        offerManager.attachView(this);
        purchaseManager.attachView(this);
        restoreManager.attachView(this);
        logPremiumShown();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the offer manager to refresh product options every time the screen resumes,
        // including the first time after onStart.
        offerManager.refreshSubscriptionOptions2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        offerManager.detach();
        purchaseManager.detach();
        restoreManager.detach();
    }

    @Override
    public void onPurchaseClicked() {
        // Ignored until billing is ready. purchaseSelectedPlan repeats the check because it is
        // also reached from the trial-skip dialog.
        if (!purchaseManager.isReady()) {
            return;
        }
        purchaseSelectedPlan();
    }

    @Override
    public void onRestoreClicked() {
        // Restore taps are dropped while billing is not ready. refreshPlanView also disables the
        // restore button in that state.
        if (!restoreManager.isBillingReady()) {
            return;
        }
        requestRestore();
    }

    @Override
    public void onWeeklyPlanSelected() {
        selectMonthlyPlan();
    }

    @Override
    public void onYearlyPlanSelected() {
        selectYearlyPlan();
    }

    @Override
    public void onTermsClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/terms.html"));
        startActivity(intent);
    }

    @Override
    public void onAutoRenewChanged(boolean enabled) {
        setAutoRenew(enabled);
    }

    @Override
    public void onSkipTrialClicked() {
        // With the trial on, skipping first asks for confirmation in a dialog whose two callbacks
        // follow. With the trial off, the flow ends at once.
        if (offerManager.isTrialEnabled()) {
            FreeTrialSkipDialog dialog = new FreeTrialSkipDialog();
            dialog.show(getSupportFragmentManager(), "FREE_TRIAL_SKIP_DIALOG");
        } else {
            finishPurchaseFlow();
        }
    }

    @Override
    public void onSkipTrialConfirmed(FreeTrialSkipDialog dialog) {
        // Confirming the skip ends the flow the same way as skipping when no trial is on.
        finishPurchaseFlow();
    }

    @Override
    public void onPurchaseConfirmed(FreeTrialSkipDialog dialog) {
        // Lets the user buy from the skip-trial dialog instead of skipping.
        purchaseSelectedPlan();
    }

    @Override
    public void showCanceled() {
    }

    @Override
    public void showError2(SubscriptionProductsView.ErrorType errorType) {
        // This and the callbacks below wrap their work in runOnUiThread, so dialogs and controller
        // updates run on the UI thread whichever thread reports them.
        runOnUiThread(() -> onOfferRefreshFailed(errorType));
    }

    @Override
    public void showProducts() {
        runOnUiThread(this::onOfferRefreshed);
    }

    @Override
    public void showRestoreCanceled() {
        viewController.showProgress();
    }

    @Override
    public void showRestoreStarted() {
        runOnUiThread(this::onRestoreUnavailable);
    }

    @Override
    public void showState(RestoreState restoreState) {
        runOnUiThread(() -> onRestoreStateChanged(restoreState));
    }

    @Override
    public void showRestoreNotFound() {
        runOnUiThread(this::onRestoreEmpty);
    }

    @Override
    public void showError(SubscriptionRestoreView.ErrorType errorType) {
        runOnUiThread(() -> onRestoreError(errorType));
    }

    @Override
    public void onPurchaseSuccess(ProductResult productResult, PurchaseDetails purchaseDetails) {
        // Purchase outcomes are routed by kind: success, update, failure, state change and cleared
        // offer each have their own handler further down.
        runOnUiThread(() -> onPurchaseSucceeded(productResult, purchaseDetails));
    }

    @Override
    public void showLoading() {
        runOnUiThread(this::onLoadingStarted);
    }

    @Override
    public void onPurchaseState(PurchaseState state) {
        runOnUiThread(() -> onPurchaseStateChanged(state));
    }

    @Override
    public void onOfferCleared(ProductResult productResult, PurchaseDetails purchaseDetails) {
        runOnUiThread(this::onOfferUnavailable);
    }

    @Override
    public void onPurchaseError(ProductResult productResult, PurchaseDetails purchaseDetails, PurchaseFailure failure) {
        runOnUiThread(() -> onPurchaseFailed(productResult, purchaseDetails, failure));
    }

    @Override
    public void onPurchaseUpdate(ProductResult productResult, PurchaseDetails purchaseDetails) {
        runOnUiThread(() -> onPurchaseUpdated(productResult, purchaseDetails));
    }

    @Override
    public void showRestored() {
        runOnUiThread(this::onRestoreSucceeded);
    }

    @Override
    public void onRestoreFailedFromPurchase() {
        runOnUiThread(this::onRestoreFailed);
    }

    private void onOfferRefreshFailed(SubscriptionProductsView.ErrorType errorType) {
        Log.d("co.norrolix.ui.SubscriptionPurchaseActivity", "Offer refresh failure");
        // A connection failure shows its own dialog and returns. Every other error type reaches
        // the generic offer-failed dialog at the end.
        switch (errorType) {
            case PLAY_STORE_CONNECTION_FAILURE:
                showConnectionFailedDialog();
                return;
            case PLAY_STORE_QUERY_PRODUCTS_FAILURE:
                showProductsFailedDialog();
                break;
            default:
                break;
        }
        showOfferFailedDialog();
    }

    /**
     * Billing error dialogs are not cancelable, so OK is the only way out, and it closes this
     * screen through finishWithSuccess.
     */
    private void showConnectionFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_BILLING_ERROR)
                .setMessage(StringIds.MESSAGE_CONNECTION_FAILED)
                .setPositiveButton(android.R.string.ok, this::onConnectionFailedConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onConnectionFailedConfirmed(DialogInterface dialog, int which) {
        finishWithSuccess();
    }

    private void showProductsFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_BILLING_ERROR)
                .setMessage(StringIds.MESSAGE_PRODUCTS_FAILED)
                .setPositiveButton(android.R.string.ok, this::onProductsFailedConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onProductsFailedConfirmed(DialogInterface dialog, int which) {
        finishWithSuccess();
    }

    /**
     * Also reached from onOfferRefreshed when the loaded products are incomplete.
     */
    private void showOfferFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_BILLING_ERROR)
                .setMessage(StringIds.MESSAGE_OFFER_FAILED)
                .setPositiveButton(android.R.string.ok, this::onOfferFailedConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onOfferFailedConfirmed(DialogInterface dialog, int which) {
        finishWithSuccess();
    }

    private void onOfferRefreshed() {
        Log.d("co.norrolix.ui.SubscriptionPurchaseActivity", "Offer refresh success");
        // Products that loaded but are incomplete are treated as a failure: the dialog closes the
        // screen instead of drawing a partial plan list.
        if (!offerManager.hasAllProducts()) {
            showOfferFailedDialog();
            return;
        }
        viewController.hideLoading();
        refreshPlanView();
    }

    private void onOfferUnavailable() {
        viewController.hideOffer();
        viewController.showProgress();
    }

    private void onPurchaseStateChanged(PurchaseState state) {
        viewController.showProgress();
        state.ordinal();
    }

    private void onPurchaseUpdated(ProductResult result, PurchaseDetails purchase) {
        // Hides progress, logs, then redraws. refreshPlanView may show progress again if a manager
        // still reports busy.
        viewController.hideProgress();
        logPurchase(result, purchase);
        refreshPlanView();
    }

    private void onPurchaseFailed(ProductResult result, PurchaseDetails purchase, PurchaseFailure failure) {
        // Progress is hidden and the plan redrawn before the dialog, so the screen underneath is
        // current. Each listed failure gets its own message; anything else, including
        // PURCHASE_LAUNCH_FAILURE, gets the generic one.
        viewController.hideProgress();
        logPurchaseFailure(result, purchase, failure);
        refreshPlanView();
        switch (failure) {
            case PLAY_STORE_ITEM_UNAVAILABLE:
                showItemUnavailableDialog();
                break;
            case PLAY_STORE_PURCHASE_CREATION_FAILURE:
                showPurchaseCreationFailedDialog();
                break;
            case PLAY_STORE_ACKNOWLEDGE_FAILURE:
                showAcknowledgeFailedDialog();
                break;
            case SUBSCRIPTION_VALIDATION_API_FAILURE:
                showValidationApiFailedDialog();
                break;
            case RECORD_FILE_SAVE_FAILURE:
                showFileSaveFailedDialog();
                break;
            default:
                showPurchaseUnknownDialog();
                break;
        }
    }

    /**
     * Purchase error dialogs only dismiss, so the user stays on the paywall.
     */
    private void showItemUnavailableDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_ITEM_UNAVAILABLE)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showPurchaseCreationFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_PURCHASE_CREATION_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void onPurchaseSucceeded(ProductResult product, PurchaseDetails purchase) {
        // Marks the plan as purchased, then shows a dialog whose OK continues to the next screen
        // through finishRestore.
        viewController.showPurchased();
        showPurchaseSuccessDialog();
        logPurchaseSuccess(product, purchase);
    }

    private void showAcknowledgeFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_ACKNOWLEDGE_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showValidationApiFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_VALIDATION_API_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showFileSaveFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_FILE_SAVE_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showPurchaseUnknownDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_PURCHASE_UNKNOWN)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void onRestoreStateChanged(SubscriptionRestoreView.RestoreState state) {
        viewController.showProgress();
        state.ordinal();
    }

    private void onRestoreUnavailable() {
        viewController.hideOffer();
        viewController.showProgress();
        logRestoreFailed();
    }

    private void onRestoreFailed() {
        showRestoreSucceededDialog();
        startRestorePurchases();
        refreshPlanView();
    }

    private void onRestoreError(SubscriptionRestoreView.ErrorType error) {
        // Hides progress and redraws first, then logs and picks a dialog by error type.
        viewController.hideProgress();
        refreshPlanView();
        logRestoreError();
        restoreError(error);
    }

    private void restoreError(SubscriptionRestoreView.ErrorType error) {
        // Any error type not listed falls to the generic history dialog.
        switch (error) {
            case PLAY_STORE_QUERY_HISTORY_FAILURE:
                showHistoryQueryFailedDialog();
                break;
            case SUBSCRIPTION_VALIDATION_API_FAILURE:
                showHistoryValidationFailedDialog();
                break;
            case RECORD_FILE_SAVE_FAILURE:
                showHistorySaveFailedDialog();
                break;
            default:
                showHistoryUnknownDialog();
                break;
        }
    }

    private void showRestoreSucceededDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_RESTORE_ERROR)
                .setMessage(StringIds.MESSAGE_RESTORE_FAILED)
                .setPositiveButton(android.R.string.ok, this::onRestoreSucceededConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onRestoreSucceededConfirmed(DialogInterface dialog, int which) {
        finishRestore();
    }

    /**
     * Not cancelable, so leaving after a purchase always goes through the OK handler.
     */
    private void showPurchaseSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_SUCCESS)
                .setMessage(StringIds.MESSAGE_PURCHASE_SUCCESS)
                .setPositiveButton(android.R.string.ok, this::onPurchaseSucceededConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onPurchaseSucceededConfirmed(DialogInterface dialog, int which) {
        finishRestore();
    }

    /**
     * Shared exit for the purchase-success and restore-prompt dialogs: sends an analytics event,
     * then hands over to BaseActivity's proceedToNextScreen.
     */
    private void finishRestore() {
        logRestoreCancelled();
        proceedToNextScreen();
    }

    /**
     * Skipping leaves through skipToNextScreen, a different BaseActivity method from the
     * proceedToNextScreen used after a purchase or restore.
     */
    private void finishPurchaseFlow() {
        logPurchaseSkipped();
        skipToNextScreen();
    }

    private void showRestoreEmptyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_RESTORE_EMPTY)
                .setMessage(StringIds.MESSAGE_RESTORE_EMPTY)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    /**
     * Shown after a successful restore. Its OK continues through finishRestore.
     */
    private void showRestorePromptDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_RESTORE_PROMPT)
                .setMessage(StringIds.MESSAGE_RESTORE_PROMPT)
                .setPositiveButton(android.R.string.ok, this::onRestorePromptConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onRestorePromptConfirmed(DialogInterface dialog, int which) {
        finishRestore();
    }

    private void onRestoreEmpty() {
        // When there is nothing to restore, the user stays on the paywall with a dismiss-only
        // dialog.
        viewController.hideProgress();
        refreshPlanView();
        showRestoreEmptyDialog();
        logRestoreNotFound();
    }

    private void onRestoreSucceeded() {
        // Marks the screen as restored, then asks the user to continue. The analytics event is
        // sent after the dialog is shown.
        viewController.hideProgress();
        viewController.showRestored();
        showRestorePromptDialog();
        logRestoreSucceeded();
    }

    /**
     * History dialogs come from restore errors and only dismiss, leaving the user on the paywall.
     */
    private void showHistoryUnknownDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_HISTORY_ERROR)
                .setMessage(StringIds.MESSAGE_HISTORY_UNKNOWN)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showHistoryQueryFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_HISTORY_ERROR)
                .setMessage(StringIds.MESSAGE_HISTORY_QUERY_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showHistorySaveFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_HISTORY_ERROR)
                .setMessage(StringIds.MESSAGE_HISTORY_SAVE_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void showHistoryValidationFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_HISTORY_ERROR)
                .setMessage(StringIds.MESSAGE_HISTORY_VALIDATION_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    /**
     * Used only when launchPurchase returns false in purchaseSelectedPlan.
     */
    private void showValidationFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.TITLE_PURCHASE_ERROR)
                .setMessage(StringIds.MESSAGE_VALIDATION_FAILED)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {})
                .setCancelable(false)
                .show();
    }

    private void onLoadingStarted() {
        viewController.hideProgress();
    }

    /**
     * Recomputes the whole paywall from the managers' state rather than patching it. It runs at
     * creation, after plan and auto-renew changes, and after most purchase and restore outcomes.
     */
    public void refreshPlanView() {
        if (!offerManager.isReady()) {
            viewController.showLoading();
            return;
        }
        PurchaseDetails weekly = offerManager.getWeeklyProductWithTrial();
        PurchaseDetails yearly = offerManager.getYearlyProductWithTrial();
        // Both plans must be present. A ready manager missing either product keeps the loading
        // state, and nothing below is drawn.
        if (weekly == null || yearly == null) {
            viewController.showLoading();
            return;
        }
        viewController.hideLoading();
        int savings = offerManager.getYearlySavingsPercent();
        viewController.showSavings(savings);
        // No selection is drawn as weekly. The duration shown is the product's days only when it
        // has offer details, else 0. For example, a weekly product with offer details and 3 days
        // gives showWeeklyPlan(id, 3) plus the trial duration; without offer details it gives
        // showWeeklyPlan(id, 0) with the duration hidden.
        if (offerManager.isWeeklySelected() || offerManager.isNoneSelected()) {
            if (weekly.hasOfferDetails()) {
                viewController.showWeeklyPlan(weekly.getBasePlanId(), weekly.getDurationDays());
                viewController.showTrialDuration();
            } else {
                viewController.showWeeklyPlan(weekly.getBasePlanId(), 0);
                viewController.hideTrialDuration();
            }
        } else {
            if (yearly.hasOfferDetails()) {
                viewController.showYearlyPlan(yearly.getBasePlanId(), yearly.getDurationDays());
                viewController.showTrialDuration();
            } else {
                viewController.showYearlyPlan(yearly.getBasePlanId(), 0);
                viewController.hideTrialDuration();
            }
        }
        // The trial section shows if either selected plan has a trial product
        boolean weeklyOrNone = offerManager.isNoneSelected() || offerManager.isWeeklySelected();
        boolean yearlySelected = offerManager.isYearlySelected();
        boolean weeklyTrial = weeklyOrNone && offerManager.getWeeklyTrialProduct() != null;
        boolean showTrial = (yearlySelected && offerManager.getYearlyTrialProduct() != null) || weeklyTrial;
        // Inside the section, the switch state follows the offer manager's trial flag, which
        // setAutoRenew changes.
        if (showTrial) {
            viewController.showTrialSection();
            if (offerManager.isTrialEnabled()) {
                viewController.showTrialEnabled();
            } else {
                viewController.showTrialDisabled();
            }
        } else {
            viewController.hideTrialSection();
        }
        // Button state follows billing readiness, the same checks the click handlers repeat.
        if (!purchaseManager.isReady()) {
            viewController.disablePurchaseButton();
        } else {
            viewController.enablePurchaseButton();
        }
        if (!restoreManager.isBillingReady()) {
            viewController.disableRestoreButton();
        } else {
            viewController.enableRestoreButton();
        }
        // Status checks run in priority order and the first match wins: purchasing, then restored,
        // then a busy purchase, then a busy restore. When none holds, the progress state is left
        // as it was.
        if (purchaseManager.isPurchasing()) {
            viewController.showPurchased();
            return;
        }
        if (restoreManager.isRestored()) {
            viewController.showRestored();
            return;
        }
        if (purchaseManager.isBusy()) {
            viewController.showProgress();
            return;
        }
        if (restoreManager.isBusy()) {
            viewController.showProgress();
            return;
        }
    }

    public void requestRestore() {
        restoreManager.detachView();
    }

    public void selectMonthlyPlan() {
        viewController.showWeeklySelected();
        offerManager.selectWeeklySubscription();
        logPremiumDismissed();
        refreshPlanView();
    }

    public void selectYearlyPlan() {
        viewController.showYearlySelected();
        offerManager.selectYearlySubscription();
        logRestoreRequested();
        refreshPlanView();
    }

    public void purchaseSelectedPlan() {
        // Repeated here because the trial-skip dialog calls this method directly, bypassing
        // onPurchaseClicked.
        if (!purchaseManager.isReady()) {
            return;
        }
        ProductResult productResult = offerManager.getActivePurchase();
        PurchaseDetails purchase;
        // Picks the product for the current selection, with no selection meaning weekly. Any other
        // state leaves purchase null, and the method returns after a debug log.
        if (offerManager.isNoneSelected()) {
            purchase = offerManager.getWeeklyProductWithTrial();
        } else if (offerManager.isWeeklySelected()) {
            purchase = offerManager.getWeeklyProductWithTrial();
        } else if (offerManager.isYearlySelected()) {
            purchase = offerManager.getYearlyProductWithTrial();
        } else {
            purchase = null;
        }
        if (purchase == null) {
            Log.d("co.norrolix.ui.SubscriptionPurchaseActivity", "Unknown selection");
            return;
        }

        // The start event is logged whether or not the launch succeeded. A false return adds the
        // validation dialog and a failure event with SUBSCRIPTION_VALIDATION_API_FAILURE.
        boolean success = purchaseManager.launchPurchase(this, productResult, purchase);
        logPurchaseStarted(productResult, purchase);
        if (!success) {
            showValidationFailedDialog();
            logPurchaseFailure(
                    productResult,
                    purchase,
                    PurchaseFailure.SUBSCRIPTION_VALIDATION_API_FAILURE
            );
        }
    }

    public void setAutoRenew(boolean enabled) {
        // The auto-renew switch drives the offer manager's trial flag, which refreshPlanView and
        // onSkipTrialClicked both read.
        if (enabled) {
            offerManager.enableTrial();
            viewController.showAutoRenewOn();
        } else {
            offerManager.disableTrial();
            viewController.showAutoRenewOff();
        }
        logPremiumStateChanged();
        refreshPlanView();
    }

    /**
     * Exit used by the offer and billing error dialogs: sends an analytics event and finishes
     * without moving to another screen.
     */
    private void finishWithSuccess() {
        logOfferLoaded();
        finish();
    }

    private void startRestorePurchases() {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.PREMIUM_SUBSCRIPTION_RESTORE));
        App.dispatchAppEvent(AnalyticsEvents.restoreStarted());
    }

    /**
     * Walks from purchase to account to value and returns null if any link is null, so analytics
     * events get a null id instead of throwing.
     */
    private String purchaseIdOf(PurchaseDetails purchase) {
        String purchaseId = null;
        if (purchase != null) {
            if (purchase.getAccount() != null) {
                if (purchase.getAccount().getValue() != null) {
                    purchaseId = purchase.getAccount().getValue();
                }
            }
        }
        return purchaseId;
    }

    /**
     * Same null-tolerant walk for the product's sku value.
     */
    private String productIdOf(ProductResult productResult) {
        String productId = null;
        if (productResult != null) {
            if (productResult.getSku() != null) {
                if (productResult.getSku().getValue() != null) {
                    productId = productResult.getSku().getValue();
                }
            }
        }
        return productId;
    }

    /**
     * Turns a failure into its constant's name for analytics. Null gives null, and any value not
     * listed gives UNKNOWN.
     */
    private String purchaseFailureName(PurchaseFailure failure) {
        if (failure == null) {
            return null;
        }

        switch (failure) {
            case PURCHASE_LAUNCH_FAILURE:
                return "PURCHASE_LAUNCH_FAILURE";

            case PLAY_STORE_ITEM_UNAVAILABLE:
                return "PLAY_STORE_ITEM_UNAVAILABLE";

            case PLAY_STORE_PURCHASE_CREATION_FAILURE:
                return "PLAY_STORE_PURCHASE_CREATION_FAILURE";

            case PLAY_STORE_ACKNOWLEDGE_FAILURE:
                return "PLAY_STORE_ACKNOWLEDGE_FAILURE";

            case SUBSCRIPTION_VALIDATION_API_FAILURE:
                return "SUBSCRIPTION_VALIDATION_API_FAILURE";

            case RECORD_FILE_SAVE_FAILURE:
                return "RECORD_FILE_SAVE_FAILURE";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * Runs from onStart, so both the key event and the app event are sent every time the screen
     * becomes visible, not just once.
     */
    private void logPremiumShown() {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.PREMIUM_SHOW));
        App.dispatchAppEvent(AnalyticsEvents.premiumShown());
    }

    private void logPremiumStateChanged() {
        App.dispatchAppEvent(AnalyticsEvents.premiumStateChanged());
    }

    private void logPremiumDismissed() {
        App.dispatchAppEvent(AnalyticsEvents.premiumDismissed());
    }

    private void logRestoreRequested() {
        App.dispatchAppEvent(AnalyticsEvents.restoreRequested());
    }

    private void logPurchaseStarted(ProductResult result, PurchaseDetails purchase) {
        App.dispatchAppEvent(AnalyticsEvents.purchaseStarted(
                productIdOf(result),
                purchaseIdOf(purchase)
        ));
    }

    private void logPurchase(ProductResult result, PurchaseDetails purchase) {
        App.dispatchAppEvent(AnalyticsEvents.purchaseLogged(
                productIdOf(result),
                purchaseIdOf(purchase)
        ));
    }

    /**
     * The only purchase event that also sends a key event alongside the app event.
     */
    private void logPurchaseSuccess(ProductResult result, PurchaseDetails purchase) {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.PREMIUM_SUBSCRIPTION_SUCCESS));
        App.dispatchAppEvent(AnalyticsEvents.purchaseSucceeded(
                productIdOf(result),
                purchaseIdOf(purchase)
        ));
    }

    private void logPurchaseFailure(
            ProductResult result,
            PurchaseDetails purchase,
            PurchaseFailure failure
    ) {
        // Product id, purchase id and failure name may each be null here.
        App.dispatchAppEvent(AnalyticsEvents.purchaseFailed(
                productIdOf(result),
                purchaseIdOf(purchase),
                purchaseFailureName(failure)
        ));
    }

    private void logPurchaseSkipped() {
        App.dispatchAppEvent(AnalyticsEvents.purchaseSkipped());
    }

    private void logRestoreSucceeded() {
        App.dispatchAppEvent(AnalyticsEvents.restoreSucceeded());
    }

    private void logRestoreFailed() {
        App.dispatchAppEvent(AnalyticsEvents.restoreFailed());
    }

    private void logRestoreError() {
        App.dispatchAppEvent(AnalyticsEvents.restoreError());
    }

    private void logRestoreNotFound() {
        App.dispatchAppEvent(AnalyticsEvents.restoreNotFound());
    }

    private void logOfferLoaded() {
        App.dispatchAppEvent(AnalyticsEvents.offerLoaded());
    }

    private void logRestoreCancelled() {
        App.dispatchAppEvent(AnalyticsEvents.restoreCancelled());
    }

}
