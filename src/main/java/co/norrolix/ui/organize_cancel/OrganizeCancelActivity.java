/*
 * Confirms discarding an organize session. onCreate restores the session named by the intent
 * extra, onResume shows how many assets would be moved and deleted, and the user either confirms
 * the discard or dismisses. Both exits remove the session key and finish without a transition
 * animation. Only confirmation returns RESULT_OK, with a selection extra naming the discard
 * choice.
 */
package co.norrolix.ui.organize_cancel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;
import cancel.CancelPresenter;
import cancel.CancelView;
import co.norrolix.app.App;
import commit.SelectionPresenter;
import events.PropertyEvent;
import res.LayoutIds;
import presenter.BaseListener;

public class OrganizeCancelActivity extends BaseActivity
    implements CancelView, BaseListener {

    private CancelPresenter cancelPresenter;
    private SelectionPresenter selectionPresenter;

    /**
     * Null-safe because onCreate can end here before a session exists; the caller gets
     * RESULT_CANCELED with no data.
     */
    private void finishWithoutChanges() {
        if(selectionPresenter != null) {
            selectionPresenter.removeKey();
        }
        setResult(Activity.RESULT_CANCELED);
        // Passing 0 for both animations closes the popup without a transition.
        overridePendingTransition(0,0);
        finish();
    }

    private void finishDiscardingChanges() {
        selectionPresenter.removeKey();
        Intent resultIntent = new Intent();
        // Callers tell a discard from a dismissal by this extra together with RESULT_OK, since a
        // dismissal returns RESULT_CANCELED without data.
        resultIntent.putExtra("EXTRA_KEY_POPUP_RESULT_SELECTION", "EXTRA_VALUE_POPUP_RESULT_SELECTION_DISCARD_CHANGES");
        setResult(Activity.RESULT_OK, resultIntent);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onDiscardConfirmed() {
        analytics.logEvent("organize_cancel_success", null);
        finishDiscardingChanges();
    }

    protected void refreshCounts() {
        int numAssetsToMove = selectionPresenter.getKeyCount();
        int numAssetsToDelete = selectionPresenter.getItemCount();
        // Both the total and the discard label get the sum, so 3 moves and 2 deletes show 5 in
        // each.
        int totalProcessed = numAssetsToMove + numAssetsToDelete;
        cancelPresenter.showCounts(numAssetsToMove, numAssetsToDelete);
        cancelPresenter.showTotalCount(totalProcessed);
        cancelPresenter.showDiscardCount(totalProcessed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ORGANIZE_CANCEL);
        cancelPresenter = new CancelPresenter(this);

        String organizeSessionId = getIntent().getStringExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID");
        if(organizeSessionId == null) {
            App.dispatchPropertyEvent(PropertyEvent.cancelCommitIdMissing());
            finishWithoutChanges();
            return;
        }

        selectionPresenter = App.getContainer().createNamedSelectionPresenter(this, organizeSessionId);
        // A stored id that no longer restores is reported apart from a missing one; both close
        // without changes.
        if(false == selectionPresenter.restoreState()) {
            App.dispatchPropertyEvent(PropertyEvent.cancelCommitInvalid());
            finishWithoutChanges();
            return;
        }

        analytics.logEvent("organize_cancel_display", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition when the activity is paused too, not only on finish.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCounts();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDismissRequested() {
        analytics.logEvent("organize_cancel_dismiss", null);
        finishWithoutChanges();
    }

}
