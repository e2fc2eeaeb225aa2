/*
 * Shows the finish screen of an organize session. onCreate sets the layout, restores the session
 * named by the intent extra, attaches to it and shows the planned move and delete counts. A delete
 * request asks the session to dispatch its pending work; pending intents are launched for a
 * result, and an OK result commits keys (move) or items (delete). The screen closes as applied
 * once items are removed or when done is pressed on an idle session, otherwise as cancelled. Both
 * results carry the committed counts, which the static getters read back.
 */
package co.norrolix.ui.organize_finish;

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
import events.PropertyEvent;
import ui.organize.OrganizeFinishPresenter;
import ui.organize.OrganizeFinishView;
import res.LayoutIds;

public class OrganizeFinishActivity extends BaseActivity
    implements OrganizeFinishView, SelectionView {

    private SelectionPresenter organizeSession;
    private OrganizeFinishPresenter finishPresenter;
    /**
     * Registered at field initialisation, as AndroidX requires before the activity is started; an
     * OK result commits keys.
     */
    private final ActivityResultLauncher moveLauncher = registerForActivityResult(
        new StartIntentSenderForResult(),
        result -> onMoveResult((ActivityResult) result));

    private final ActivityResultLauncher deleteLauncher = registerForActivityResult(
        new StartIntentSenderForResult(),
        result -> onDeleteResult((ActivityResult) result));

    /**
     * Null when onCreate stopped before a session existed, which lets finishDismissed run from the
     * missing-id path.
     */
    private Intent buildResultIntent() {
        if(organizeSession == null) {
            return null;
        }

        int numAssetsMoved = organizeSession.getCommittedKeyCount();
        int numAssetsDeleted = organizeSession.getCommittedItemCount();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", numAssetsMoved);
        resultIntent.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", numAssetsDeleted);
        return resultIntent;
    }

    /**
     * A null intent or a missing extra gives 0, so a cancelled result without data reads as
     * nothing deleted.
     */
    public static int getNumAssetsDeleted(Intent resultIntent) {
        if(resultIntent == null) return 0;
        return resultIntent.getIntExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", 0);
    }

    public static int getNumAssetsMoved(Intent resultIntent) {
        if(resultIntent == null) return 0;
        return resultIntent.getIntExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", 0);
    }

    private void onDeleteResult(ActivityResult result) {
        // Any other code leaves the session uncommitted, so the step stays pending.
        if(Activity.RESULT_OK == result.getResultCode()) {
            organizeSession.commitItems();
        }
    }

    /**
     * Only an OK answer to the move prompt commits keys; other codes leave them pending.
     */
    private void onMoveResult(ActivityResult result) {
        if(Activity.RESULT_OK == result.getResultCode()) {
            organizeSession.commitKeys();
        }
    }

    /**
     * Each strike flag negates one pending check, keys for the primary and items for the
     * secondary; the delete count shows the total still pending.
     */
    private void refreshView() {
        int numAssetsToMove = organizeSession.getKeyCount();
        int numAssetsToDelete = organizeSession.getItemCount();
        boolean skipDeleteAssets = !organizeSession.hasPendingKeys();
        boolean skipMoveAssets = !organizeSession.hasPendingItems();
        finishPresenter.showCounts(numAssetsToMove, numAssetsToDelete);
        finishPresenter.setPrimaryStruck(skipDeleteAssets);
        finishPresenter.setSecondaryStruck(skipMoveAssets);
        finishPresenter.setDeleteCount(organizeSession.getTotalPendingCount());
    }

    @Override
    public void onDeleteRequested() {
        // Nothing is committed here; commits follow only from OK launcher results.
        organizeSession.dispatchPendingIntent();
    }

    @Override
    public void onKeysIntent(PendingIntent intent) {
        launchIntent(moveLauncher, intent);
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
        analytics.logEvent("organize_finish_success", null);
        finishApplied();
    }

    @Override
    public void onDoneRequested() {
        // An idle session means done reports applied with an OK result; otherwise it is logged as
        // dismissed and closes cancelled with the counts committed so far.
        if(organizeSession.isIdle()) {
            finishApplied();
        } else {
            analytics.logEvent("organize_finish_dismiss", null);
            finishDismissed();
        }
    }

    public void finishDismissed() {
        Intent resultIntent = buildResultIntent();
        // Null-safe because the missing-id path in onCreate calls this before the session exists.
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
        setContentView(LayoutIds.ORGANIZE_FINISH);

        String organizeSessionId = getIntent().getStringExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID");
        if(organizeSessionId == null) {
            App.dispatchPropertyEvent(PropertyEvent.finishCommitIdMissing());
            finishDismissed();
            return;
        }

        organizeSession = App.getContainer().createNamedSelectionPresenter(this, organizeSessionId);
        // A stored id that no longer restores is reported separately from a missing id; both paths
        // close through finishDismissed.
        if(false == organizeSession.restoreState()) {
            App.dispatchPropertyEvent(PropertyEvent.finishCommitInvalid());
            finishDismissed();
            return;
        }

        // Attached here as well as in onStart, before the initial counts are shown.
        organizeSession.attach(this);

        // The presenter is created only after the session restores, so the early-exit paths never
        // build it.
        finishPresenter = new OrganizeFinishPresenter(this);
        int totalNumAssetsToMove = organizeSession.getKeyCount();
        int totalNumAssetsToDelete = organizeSession.getItemCount();
        finishPresenter.showCounts(totalNumAssetsToMove, totalNumAssetsToDelete);
        analytics.logEvent("organize_finish_display", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads counts and pending state on every resume, including after a system prompt
        // returns.
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        organizeSession.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with attach in onStart, so the session holds this view only while the activity is
        // started.
        organizeSession.detach();
    }

    @Override
    public void onItemsIntent(PendingIntent intent) {
        launchIntent(deleteLauncher, intent);
    }

}
