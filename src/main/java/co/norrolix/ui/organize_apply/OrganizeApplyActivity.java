package co.norrolix.ui.organize_apply;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import apply.ApplyPresenter;
import apply.ApplyView;
import base.BaseActivity;
import co.norrolix.app.App;
import commit.SelectionPresenter;
import commit.SelectionView;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;
import events.PropertyEvent;

public class OrganizeApplyActivity extends BaseActivity
    implements ApplyView, SelectionView {

    private SelectionPresenter organizeSession;
    private ApplyPresenter applyPresenter;
    /**
     * The callback is registered as a field initialiser, so it is in place before the activity
     * reaches STARTED, which registerForActivityResult requires.
     */
    private final ActivityResultLauncher moveLauncher = registerForActivityResult(
        new StartIntentSenderForResult(),
        result -> onMoveResult((ActivityResult) result));

    private final ActivityResultLauncher deleteLauncher = registerForActivityResult(
        new StartIntentSenderForResult(),
        result -> onDeleteResult((ActivityResult) result));

    /**
     * With no resolved session this returns null; the static getters below read a null intent as
     * zero moved and zero deleted.
     */
    private Intent buildResultIntent() {
        if(organizeSession == null) {
            return null;
        }

        // These are committed counts, raised only by steps that came back with RESULT_OK, not the
        // pending totals shown in refreshView.
        int numAssetsMoved = organizeSession.getCommittedKeyCount();
        int numAssetsDeleted = organizeSession.getCommittedItemCount();
        Intent resultIntent = new Intent();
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


    private void onDeleteResult(ActivityResult result) {
        // A cancelled system prompt leaves the session uncommitted, so that step stays pending.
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
     * The view is rebuilt from the session every time. A step is marked skipped once the session
     * has nothing of that kind pending.
     */
    private void refreshView() {
        int numAssetsToMove = organizeSession.getKeyCount();
        int numAssetsToDelete = organizeSession.getItemCount();
        boolean skipDeleteAssets = !organizeSession.hasPendingItems();
        boolean skipMoveAssets = !organizeSession.hasPendingKeys();
        applyPresenter.showCounts(numAssetsToMove, numAssetsToDelete);
        applyPresenter.setDeleteSkipped(skipDeleteAssets);
        applyPresenter.setMoveSkipped(skipMoveAssets);
        applyPresenter.setPendingCount(organizeSession.getTotalPendingCount());
    }

    @Override
    public void onKeysIntent(PendingIntent intent) {
        launchIntent(moveLauncher, intent);
    }

    /**
     * Nothing is dropped here; the session is asked to dispatch its pending intent.
     */
    @Override
    public void discardChanges() {
        organizeSession.dispatchPendingIntent();
    }

    @Override
    public void onKeysUpdated() {
        refreshView();
    }

    @Override
    public void onItemsSelected() {
        refreshView();
    }

    @Override
    public void onItemsRemoved() {
        analytics.logEvent("organize_apply_success", null);
        finishApplied();
    }

    public void finishDismissed() {
        // The result is built before removeKey, so the counts are read while the session key still
        // exists.
        Intent resultIntent = buildResultIntent();
        if(organizeSession != null) {
            organizeSession.removeKey();
        }
        finishCanceled(resultIntent);
    }

    public void finishApplied() {
        Intent resultIntent = buildResultIntent();
        organizeSession.removeKey();
        finishWithResult(resultIntent);
    }

    // activity override.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyPresenter = new ApplyPresenter(this);

        String organizeSessionId = getIntent().getStringExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID");
        // Without a session id the screen finishes at once and never logs a display event.
        if(organizeSessionId == null) {
            App.dispatchPropertyEvent(PropertyEvent.applyCommitIdMissing());
            finishDismissed();
            return;
        }

        organizeSession = App.getContainer().createNamedSelectionPresenter(this, organizeSessionId);
        if(false == organizeSession.restoreState()) {
            App.dispatchPropertyEvent(PropertyEvent.applyCommitInvalid());
            finishDismissed();
            return;
        }

        analytics.logEvent("organize_apply_display", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // attach and detach are paired with onStart and onStop, so the session reports to this
        // view only while it is started.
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

    @Override
    public void onDismissRequested() {
        // An idle session counts as done, so dismissing it returns the applied result rather than
        // a cancel.
        if(organizeSession.isIdle()) {
            finishApplied();
        } else {
            analytics.logEvent("organize_apply_dismiss", null);
            finishDismissed();
        }
    }

}
