/*
 * Lets the user review assets marked for trash and then either recover them or confirm their
 * deletion, returning the chosen list to the caller. onCreate builds an OrganizeTrashPresenter
 * from the trash list in the launch intent, plus an adapter over it. The presenter reports back
 * through onRefresh, launchIntent, onDelete and onRecover. When the presenter needs system
 * permission, launchIntent fetches its pending intent, and an approved result is passed back
 * through onIntentApproved. Recovery goes through a confirmation dialog first, and the static
 * getters read the asset lists that the finish methods put into the result.
 */
package co.norrolix.ui.organize.organize_trash;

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

import asset.Asset;

import co.norrolix.R;
import co.norrolix.app.App;

import organizetrash.OrganizeTrashAdapter;
import organizetrash.OrganizeTrashView;

import trashsession.OrganizeTrashPresenter;
import trashsession.TrashSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class OrganizeTrashActivity extends base.BaseActivity implements organizetrash.OrganizeTrashListener, TrashSelectionListener, organizetrash.TrashRecoverListener {

    // view
    private OrganizeTrashView view;

    // model
    private OrganizeTrashPresenter model;

    // controller
    private OrganizeTrashAdapter adapter;

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity starts. One launcher serves every system prompt from this screen.
     */
    private ActivityResultLauncher<IntentSenderRequest> intentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> onLauncherResult(result));

    @SuppressWarnings("unchecked")
    public static ArrayList<Asset> getDeletedAssets(Intent intent) {
        // A null intent gives an empty list, but an intent without the extra gives null, because
        // getSerializableExtra returns null for a missing key.
        if (intent == null) {
            return new ArrayList<>();
        }
        return (ArrayList<Asset>) intent.getSerializableExtra("EXTRA_KEY_RESULT_DELETED_ASSET_LIST");
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Asset> getRecoveredAssets(Intent intent) {
        if (intent == null) {
            return new ArrayList<>();
        }
        return (ArrayList<Asset>) intent.getSerializableExtra("EXTRA_KEY_RESULT_RECOVERED_ASSET_LIST");
    }

    // --------------------------------------------------------------------------------------------
    // results


    private void closeWithoutResult() {
        finishWithoutResult(null);
    }

    private void finishWithDeletedAssets(List<Asset> assetList) {
        Intent result = new Intent();
        // Copied into an ArrayList because putExtra needs a Serializable, and the List passed in
        // may be any implementation.
        result.putExtra("EXTRA_KEY_RESULT_DELETED_ASSET_LIST", new ArrayList<>(assetList));
        setResultAndFinish(result);
    }

    private void finishWithRecoveredAssets(List<Asset> assetList) {
        Intent result = new Intent();
        result.putExtra("EXTRA_KEY_RESULT_RECOVERED_ASSET_LIST", new ArrayList<>(assetList));
        setResultAndFinish(result);
    }

    // --------------------------------------------------------------------------------------------
    // intent

    private void onLauncherResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            model.onIntentApproved();
        }
    }

    // --------------------------------------------------------------------------------------------
    // dialogs


    /**
     * Asks the user to confirm recovering the trashed assets.
     */
    private void showRecoverDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.organize_trash_recover_alert_title)
                .setMessage(R.string.organize_trash_recover_alert_message)
                .setPositiveButton(R.string.organize_trash_recover_alert_recover_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Recovery starts only from the positive button; the negative button has
                        // no listener and just closes the dialog.
                        model.recoverAssets();
                    }
                })
                .setNegativeButton(R.string.organize_trash_recover_alert_cancel_button, null)
                .show();
    }


    // --------------------------------------------------------------------------------------------
    // refresh


    private void refreshState() {
        int recoverCount = model.getRecoverCount();
        int deleteCount = model.getDeleteCount();

        // The branches are checked in order, and a zero recover count shows the empty state
        // whatever the delete count is. For example, recover 5 and delete 0 gives the no-deletes
        // state, while recover 5 and delete 3 gives the delete title and buttons for 3.
        if (recoverCount == 0) {
            view.showEmptyTitle();
            view.showEmptyButtons();
        } else if (deleteCount == 0) {
            view.showNoDeletesTitle();
            view.showNoDeletesButtons();
        } else {
            view.showDeleteTitle(deleteCount);
            view.showDeleteButtons(deleteCount);
        }
    }

    @Override
    public void launchIntent() {
        // The pending intent is taken from the presenter at launch time rather than being passed
        // in by the callback.
        PendingIntent pendingIntent = this.model.getPendingIntent();
        launchPendingIntent(intentLauncher, pendingIntent);
    }

    @Override
    public void onDelete(List<Asset> assetList) {
        analytics.logEvent("organize_trash_delete", null);
        finishWithDeletedAssets(assetList);
    }

    @Override
    public void onRefresh() {
        refreshState();
    }

    @Override
    public void onRecoverRequested() {
        showRecoverDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_trash_screen);

        // create view
        this.view = new OrganizeTrashView(this);

        // create model
        ArrayList<Asset> assetList = (ArrayList<Asset>) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_TRASH_LIST");
        this.model = new OrganizeTrashPresenter(App.getAssetRepository(), assetList);
        this.model.attachListener(this);

        // create controller
        this.adapter = new OrganizeTrashAdapter(this, this.model);
        // The adapter reads from the same presenter instance, so the list rows and the counts in
        // refreshState come from one source.
        this.view.setAdapter(this.adapter);

        analytics.logEvent("organize_trash_display", null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();
        model.attachListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detached while stopped; the refreshState call in onResume brings the view up to date
        // with any change made in between.
        model.detachListener();
    }

    @Override
    public void onRecover(List<Asset> assetList) {
        analytics.logEvent("organize_trash_recover", null);
        finishWithRecoveredAssets(assetList);
    }

    @Override
    public void onClose() {
        // Closing returns no asset list, unlike onDelete and onRecover.
        closeWithoutResult();
    }
}
