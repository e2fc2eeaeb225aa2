/*
 * Shows how many assets were moved and deleted, read from the launching intent, with selectable
 * actions gated by the billing presenter's license, trial and restore state. The presenter is
 * attached in onResume, which also queries purchases and refreshes the counts and trial prompt. It
 * is detached in onStop. Confirming an action either logs a dismiss and closes, or, for options 4
 * and 5, starts a purchase whose finish callback closes the screen.
 */
package co.norrolix.ui.organize_success;

import android.os.Bundle;

import co.norrolix.app.App;

import base.BaseActivity;
import app.billing2.BillingListener;
import app.billing2.BillingPresenter;
import events.AnalyticsEvents;
import analytics.Analytics;
import success.SuccessListener;
import success.SuccessView;

/**
 * Summary screen shown after organizing, with the move and delete counts.
 */
public class OrganizeSuccessActivity extends BaseActivity implements SuccessListener, BillingListener {

    /**
     * Index of the chosen action. It stays 0 until onSelectionChanged sets it, so confirming
     * without choosing takes the option-0 path.
     */
    private int selectedOption = 0;
    private int moveCount;
    private int deleteCount;
    private SuccessView successView;
    private Analytics successSession;
    private BillingPresenter successState;

    /**
     * Used when the billing flow finishes. Unlike the other close paths, it also dispatches the
     * dismiss event.
     */
    private void dismissAfterAction() {
        dispatchDismissAction();
        analytics.logEvent("organize_success_dismiss", null);
        finish();
    }

    private void dismissActivity() {
        analytics.logEvent("organize_success_dismiss", null);
        finish();
    }

    private void closeWithDismissEvent() {
        analytics.logEvent("organize_success_dismiss", null);
        finish();
    }

    private void onOrganizeDismissed() {
        dismissAfterAction();
    }

    private void dispatchNextAction() {
        App.dispatchAppEvent(AnalyticsEvents.nextAction());
    }

    private void dispatchNextActionWithIndex(int selectedOption) {
        App.dispatchAppEvent(AnalyticsEvents.nextActionWithIndex(selectedOption));
    }

    private void dispatchDismissAction() {
        App.dispatchAppEvent(AnalyticsEvents.dismissAction());
    }

    private void dispatchFinishAction() {
        App.dispatchAppEvent(AnalyticsEvents.finishAction());
    }

    /**
     * If the presenter cannot start the purchase, the screen closes at once. Otherwise the
     * analytics session stops, the finish event is dispatched, and the screen stays open until a
     * billing callback.
     */
    private void handleDeleteCompletion() {
        successView.showProgress();
        boolean started = successState.launchPurchase(this);
        if (!started) {
            dismissActivity();
            return;
        }
        successSession.stop();
        dispatchFinishAction();
    }

    /**
     * True exactly when the presenter reports no license.
     */
    private boolean hasRemainingOperations() {
        return !successState.hasLicense();
    }

    private void updateActionState() {
        if (successState.canRestore()) {
            successView.showRestoreOption();
        } else {
            successView.hideRestoreOption();
        }
        if (successState.hasLicense()) {
            successView.showActionsEnabled();
        } else {
            successView.showActionsDisabled();
        }
    }

    /**
     * The trial prompt shows only while a trial is active and no license is held. Otherwise it is
     * hidden, for example when a trial is active but a license exists.
     */
    private void refreshView() {
        successView.setMoveCount(moveCount);
        successView.setDeleteCount(deleteCount);
        if (!successState.isTrialActive()) {
            successView.hideTrialPrompt();
            return;
        }
        if (hasRemainingOperations()) {
            successView.showTrialPrompt();
            if (successState.hasLicense()) {
                successView.showActionsEnabled();
            } else {
                successView.showActionsDisabled();
            }
        } else {
            successView.hideTrialPrompt();
        }
    }

    @Override
    public void onActionConfirmed() {
        // With a license, any confirmation just closes. For option 0, the screen stays open when
        // restore is possible; otherwise it dispatches the next action and closes.
        if (!hasRemainingOperations()) {
            closeWithDismissEvent();
            return;
        }
        if (selectedOption == 0) {
            if (successState.canRestore()) {
                return;
            } else {
                dispatchNextAction();
                closeWithDismissEvent();
            }
            return;
        }
        successState.hasFeature(selectedOption);
        dispatchNextActionWithIndex(selectedOption);
        // Options 4 and 5 lead to the purchase launch. Any other index, such as 2, dispatches that
        // index and closes.
        if (selectedOption == 4 || selectedOption == 5) {
            handleDeleteCompletion();
        } else {
            closeWithDismissEvent();
        }
    }

    @Override
    public void onPurchased() {
        runOnUiThread(() -> {});
    }

    @Override
    public void onDismissed() {
        closeWithDismissEvent();
    }

    @Override
    public void onFlowFinished() {
        runOnUiThread(() -> {
            onOrganizeDismissed();
        });
    }

    @Override
    public void onNotPurchased() {
        runOnUiThread(() -> {});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        successView = new SuccessView(this);

        // Both counts default to 0 when the caller leaves out the extras.
        moveCount = getIntent().getIntExtra("EXTRA_KEY_MOVE_COUNT", 0);
        deleteCount = getIntent().getIntExtra("EXTRA_KEY_DELETE_COUNT", 0);

        analytics.logEvent("organize_success_display", null);

        successSession = App.getAnalytics(this);
        successState = App.getContainer().createBillingPresenter(this);

        successSession.start();

        updateActionState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached here and detached in onStop, so billing callbacks reach this screen only
        // between those two points.
        successState.attach(this);
        successState.queryPurchases();

        refreshView();
    }

    @Override
    public void onStop() {
        super.onStop();
        successState.detach();
    }

    @Override
    public void onSelectionChanged(int actionIndex) {
        selectedOption = actionIndex;
        successView.setSelectedOption(actionIndex);
        successView.showActionsEnabled();
    }
}
