package co.norrolix.ui.organize_trash;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import co.norrolix.app.App;

import base.BaseActivity;
import res.LayoutIds;
import res.StringIds;
import trash.TrashSelection;
import trash.TrashSelectionListener;
import trashscreen.TrashConfirmListener;
import trashscreen.TrashListener;
import trashscreen.TrashPresenter;
import trashscreen.TrashView;

import java.util.ArrayList;
import java.util.List;

/**
 * Trash screen of the organize flow. Returns the deleted or recovered assets to the caller.
 */
public class OrganizeTrashActivity extends BaseActivity implements TrashSelectionListener, TrashListener, TrashConfirmListener {

    private TrashView trashView;
    private TrashSelection selection;
    private TrashPresenter trashPresenter;

    /**
     * AndroidX requires result launchers to be registered before the activity starts. A field
     * initializer meets that rule.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteConfirmLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteConfirmed);

    /**
     * A null result gives an empty list. The activity finishes with only one of the two list
     * extras, so for a non-null result the other getter returns null.
     */
    public static ArrayList getDeletedAssets(Intent result) {
        if (result == null) return new ArrayList();
        return (ArrayList) result.getSerializableExtra("EXTRA_KEY_RESULT_DELETED_ASSET_LIST");
    }

    public static ArrayList getRecoveredAssets(Intent result) {
        if (result == null) return new ArrayList();
        return (ArrayList) result.getSerializableExtra("EXTRA_KEY_RESULT_RECOVERED_ASSET_LIST");
    }

    private void finishWithoutResult() {
        finishCanceled(null);
    }

    private void finishWithDeleted(List deleted) {
        Intent result = new Intent();
        // Copied into an ArrayList because the extra must be Serializable, and the List interface
        // is not.
        result.putExtra("EXTRA_KEY_RESULT_DELETED_ASSET_LIST", new ArrayList(deleted));
        finishWithResult(result);
    }

    private void finishWithRecovered(List recovered) {
        Intent result = new Intent();
        result.putExtra("EXTRA_KEY_RESULT_RECOVERED_ASSET_LIST", new ArrayList(recovered));
        finishWithResult(result);
    }

    /**
     * Only RESULT_OK completes the deletion. A cancelled system prompt leaves the selection as it
     * was.
     */
    private void onDeleteConfirmed(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            selection.finishDeletion();
        }
    }

    /**
     * Confirming recovers the selected assets. Cancelling only closes the dialog.
     */
    private void showRecoverConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringIds.trash_delete_title)
                .setMessage(StringIds.trash_delete_message)
                .setPositiveButton(StringIds.trash_delete_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selection.recoverSelected();
                    }
                })
                .setNegativeButton(StringIds.trash_delete_cancel, null)
                .show();
    }

    private void refreshActionBar() {
        int totalCount = selection.getTotalCount();
        int selectedCount = selection.getSelectedCount();
        // Three states: empty trash, items with none selected, and an active selection showing its
        // count.
        if (totalCount == 0) {
            trashView.showEmptyState();
            trashView.hideSelectionActions();
        } else if (selectedCount == 0) {
            trashView.showNoSelectionState();
            trashView.hideActionBar();
        } else {
            trashView.showSelectionCount(selectedCount);
            trashView.showSelectionActions(selectedCount);
        }
    }

    @Override
    public void onAssetsDeleted(List assets) {
        analytics.logEvent("organize_trash_delete", null);
        finishWithDeleted(assets);
    }

    @Override
    public void onAssetsRecovered(List assets) {
        analytics.logEvent("organize_trash_recover", null);
        finishWithRecovered(assets);
    }

    @Override
    public void onSelectionRefreshed() {
        refreshActionBar();
    }

    @Override
    public void onCancel() {
        finishWithoutResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_organize_trash);

        trashView = new TrashView(this);

        ArrayList assets = (ArrayList) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_TRASH_LIST");

        selection = App.getContainer().createTrashSelection(assets);
        selection.addListener(this);
        trashPresenter = new TrashPresenter(this, selection);
        trashView.setPresenter(trashPresenter);

        analytics.logEvent("organize_trash_display", null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selection changes made while stopped were not reported, so the bar is rebuilt on every
        // resume.
        refreshActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-adds the listener that onStop removes.
        selection.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        selection.removeListener();
    }

    @Override
    public void onDeleteRequested() {
        // The system prompt asks the user; onDeleteConfirmed handles its result.
        PendingIntent pendingIntentSender = selection.getPendingDeleteIntent();
        launchIntent(deleteConfirmLauncher, pendingIntentSender);
    }

    @Override
    public void onRecoverRequested() {
        showRecoverConfirmDialog();
    }

}
