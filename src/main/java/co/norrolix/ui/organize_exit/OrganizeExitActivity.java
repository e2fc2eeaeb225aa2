package co.norrolix.ui.organize_exit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import base.BaseActivity;
import co.norrolix.app.App;
import commit.SelectionPresenter;
import commit.SelectionView;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;
import events.AnalyticsEvents;
import events.PropertyEvent;
import app.organize.exit.ExitPresenter;
import app.organize.exit.ExitView;

public class OrganizeExitActivity extends BaseActivity
    implements ExitView, SelectionView {

    private ExitPresenter exitPresenter;
    private SelectionPresenter organizeSession;
    /**
     * The callback is registered as a field initialiser, so it is in place before the activity
     * reaches STARTED.
     */
    private final ActivityResultLauncher moveLauncher = registerForActivityResult(
        new StartIntentSenderForResult(),
        result -> onMoveResult((ActivityResult) result));

    private final ActivityResultLauncher deleteLauncher = registerForActivityResult(
        new StartIntentSenderForResult(),
        result -> onDeleteResult((ActivityResult) result));

    /**
     * Carries only committed counts. finishApplied and finishDiscarded add the last-action extra
     * on top.
     */
    private Intent buildResultIntent() {
        Intent resultIntent = new Intent();
        int numAssetsMoved = organizeSession.getCommittedKeyCount();
        int numAssetsDeleted = organizeSession.getCommittedItemCount();
        resultIntent.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", numAssetsMoved);
        resultIntent.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", numAssetsDeleted);
        return resultIntent;
    }

    public static int getNumAssetsDeleted(Intent resultIntent) {
        if(resultIntent == null) return 0;
        return resultIntent.getIntExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", 0);
    }

    public static int getNumAssetsMoved(Intent resultIntent) {
        if(resultIntent == null) return 0;
        return resultIntent.getIntExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", 0);
    }

    /**
     * Only the apply value gives true. A discard value, a missing extra or a null intent all give
     * false. The key has a double underscore and must match the writer exactly.
     */
    public static boolean wasLastActionApply(Intent resultIntent) {
        if(resultIntent == null) return false;
        String lastAction = resultIntent.getStringExtra("EXTRA_KEY_RESULT__LAST_ACTION");
        return "EXTRA_VAL_RESULT__LAST_ACTION_APPLY".equals(lastAction);
    }

    /**
     * The notice methods only dispatch analytics events. Each finish path sends exactly one before
     * finishing.
     */
    private void showApplyNotice() {
        App.dispatchAppEvent(AnalyticsEvents.exitApplied());
    }

    private void showDiscardNotice() {
        App.dispatchAppEvent(AnalyticsEvents.exitDiscarded());
    }

    private void showDismissNotice() {
        App.dispatchAppEvent(AnalyticsEvents.exitDismissed());
    }

    private void showInitialNotice() {
        App.dispatchAppEvent(AnalyticsEvents.exitDisplayed());
    }

    private void onDeleteResult(ActivityResult result) {
        // A declined prompt leaves the step pending and nothing is committed.
        if(Activity.RESULT_OK == result.getResultCode()) {
            organizeSession.commitItems();
        }
    }

    private void onMoveResult(ActivityResult result) {
        if(Activity.RESULT_OK == result.getResultCode()) {
            organizeSession.commitKeys();
        }
    }

    /**
     * A step is flagged skipped when the session has nothing of that kind pending.
     */
    private void refreshView() {
        int totalNumAssetsToMove = organizeSession.getKeyCount();
        int totalNumAssetsToDelete = organizeSession.getItemCount();
        boolean skipDeleteAssets = !organizeSession.hasPendingItems();
        boolean skipMoveAssets = !organizeSession.hasPendingKeys();
        exitPresenter.setPrimaryStrikethrough(skipMoveAssets);
        exitPresenter.setSecondaryStrikethrough(skipDeleteAssets);
        exitPresenter.updateCounts(totalNumAssetsToMove, totalNumAssetsToDelete);
        exitPresenter.setActionLabel(organizeSession.getTotalPendingCount());
    }

    @Override
    public void onKeysIntent(PendingIntent intent) {
        launchIntent(moveLauncher, intent);
    }

    /**
     * Skip ends as a cancel with the counts but no last-action extra.
     */
    @Override
    public void onSkip() {
        finishDismissed();
    }

    /**
     * Undo returns RESULT_OK marked with the discard action.
     */
    @Override
    public void onUndo() {
        finishDiscarded();
    }

    @Override
    public void onKeysUpdated() {
        refreshView();
    }

    @Override
    public void onItemsSelected() {
        refreshView();

    }

    /**
     * Confirm only asks the session to dispatch its pending intent. The screen stays open until
     * onItemsRemoved finishes it.
     */
    @Override
    public void onConfirm() {
        organizeSession.dispatchPendingIntent();
    }

    @Override
    public void onItemsRemoved() {
        analytics.logEvent("organize_apply_success", null);
        finishApplied();

    }

    public void finishDismissed() {
        Intent resultIntent = buildResultIntent();
        organizeSession.removeKey();
        showDismissNotice();
        finishCanceled(resultIntent);
    }

    public void finishApplied() {
        Intent resultIntent = buildResultIntent();
        // The extra is added after the counts and before removeKey, so it travels in the same
        // result intent.
        resultIntent.putExtra("EXTRA_KEY_RESULT__LAST_ACTION", "EXTRA_VAL_RESULT__LAST_ACTION_APPLY");
        organizeSession.removeKey();
        showApplyNotice();
        finishWithResult(resultIntent);
    }

    public void finishDiscarded() {
        Intent resultIntent = buildResultIntent();
        resultIntent.putExtra("EXTRA_KEY_RESULT__LAST_ACTION", "EXTRA_VAL_RESULT__LAST_ACTION_DISCARD");
        organizeSession.removeKey();
        showDiscardNotice();
        finishWithResult(resultIntent);
    }

    // activity override.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        exitPresenter = new ExitPresenter(this);

        // A missing id and an invalid session reuse the apply screen's property events.
        String organizeSessionId = getIntent().getStringExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID");
        if(organizeSessionId == null) {
            App.dispatchPropertyEvent(PropertyEvent.applyCommitIdMissing());
            showDismissNotice();
            finishCanceled(new Intent());
            return;
        }

        organizeSession = App.getContainer().createNamedSelectionPresenter(this, organizeSessionId);
        if(false == organizeSession.restoreState()) {
            App.dispatchPropertyEvent(PropertyEvent.applyCommitInvalid());
            finishDismissed();
            return;
        }

        // The display event is sent only after the session checks pass.
        showInitialNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // attach and detach are paired with onStart and onStop, so callbacks arrive only while the
        // screen is started.
        organizeSession.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        organizeSession.detach();
    }

    @Override
    public void onItemsIntent(PendingIntent intent) {
        launchIntent(deleteLauncher, intent);
    }

}
