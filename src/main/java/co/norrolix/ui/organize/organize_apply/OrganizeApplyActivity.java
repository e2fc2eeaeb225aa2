/*
 * Runs the step where an organize session's pending sorts, moves and deletes are applied. onCreate
 * rebuilds an OrganizePresenter from the asset group, trash list and sort map in the launch
 * intent. The listener is attached only between onStart and onStop, so presenter callbacks reach
 * this screen only while it is started. When the presenter needs system approval it calls
 * launchDeleteIntent or launchMoveIntent, and an approved result goes back through onMoveApproved
 * or onDeleteApproved. onUpdate and onRefresh redraw progress from presenter state, and
 * onFinishRequested picks success or dismiss by whether the session is complete.
 */
package co.norrolix.ui.organize.organize_apply;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import asset.Asset;
import asset.AssetGroup;

import co.norrolix.app.App;

import organizeapply.OrganizeApplyView;

import organizesession.IntentLaunchListener;
import organizesession.OrganizePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizeApplyActivity extends base.BaseActivity implements organizeapply.OrganizeApplyListener, IntentLaunchListener {

    // model
    private OrganizePresenter session;

    // view
    private OrganizeApplyView view;

    /**
     * Launchers are registered in field initializers because the activity result API only accepts
     * registration before the activity is started. A separate launcher for each kind keeps move
     * and delete approvals routed to their own handlers.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);

    private ActivityResultLauncher<IntentSenderRequest> moveLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> onMoveResult(result));


    // -------------------------------------------------------------------------------------
    // activity result


    private void onMoveResult(ActivityResult result) {
        // Only RESULT_OK reaches the presenter; any other result code is dropped without a
        // callback.
        if (Activity.RESULT_OK == result.getResultCode()) {
            session.onMoveApproved();
        }
    }

    private void onDeleteResult(ActivityResult result) {
        if (Activity.RESULT_OK == result.getResultCode()) {
            session.onDeleteApproved();
        }
    }

    // -------------------------------------------------------------------------------------
    // state


    private void refreshState() {

        // Every value is read fresh from the presenter on each call, so the view is rebuilt from
        // session state rather than tracked step by step. The two flags are inverted so that true
        // means work is still outstanding.
        int sortPosition = session.getSortPosition();
        int numSortsRemaining = session.getNumSortsRemaining();
        boolean justifyMovesRemaining = !session.isMoveComplete();
        boolean justifyDeletesRemaining = !session.isDeleteComplete();

        view.setSortProgress(sortPosition, numSortsRemaining);
        view.setMovesRemaining(justifyMovesRemaining);
        view.setDeletesRemaining(justifyDeletesRemaining);
        view.setState(session.getState());
    }


    @Override
    public void finishWithResult() {
        // No result intent is attached here, whereas the finish screen returns the moved and
        // deleted counts.
        setResultAndFinish(null);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // view
        this.view = new OrganizeApplyView(this);

        // model
        AssetGroup assetGroup = (AssetGroup) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_GROUP");
        ArrayList<Asset> assetTrash = (ArrayList<Asset>) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_TRASH_LIST");
        HashMap assetSortMap = (HashMap) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_SORT_MAP");
        this.session = new OrganizePresenter(
                App.getAssetRepository(),
                App.getAlbumRepository(),
                assetGroup,
                assetTrash,
                assetSortMap
        );

        analytics.logEvent("organize_apply_display", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume keeps the view in step with presenter state after returning
        // from another screen or a system prompt.
        refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();
        session.attachListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        session.detachListener();
    }

    @Override
    public void launchDeleteIntent(PendingIntent intent) {
        launchPendingIntent(deleteLauncher, intent);
    }

    @Override
    public void launchMoveIntent(PendingIntent intent) {
        launchPendingIntent(moveLauncher, intent);
    }

    @Override
    public void onUpdate() {
        this.refreshState();
    }

    @Override
    public void onRefresh() {
        this.refreshState();
    }

    @Override
    public void reloadAssets() {
        this.session.reload();
    }

    // -------------------------------------------------------------------------------------
    // onFinishRequested


    @Override
    public void onFinishRequested() {
        if (session.isComplete()) {
            analytics.logEvent("organize_apply_success", null);
            finishWithSuccess();
        } else {
            analytics.logEvent("organize_apply_dismiss", null);
            finishWithDismiss();
        }
    }
}
