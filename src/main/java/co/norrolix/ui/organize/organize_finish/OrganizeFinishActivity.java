/*
 * Runs the final apply step of an organize session and reports how many assets were moved and
 * deleted. onCreate builds an OrganizePresenter from the asset group, trash list and sort map in
 * the launch intent and seeds the view's progress. After that, onResume, onUpdate and onRefresh
 * redraw the view from presenter state. Moves and deletes that need system approval go through
 * launchMoveIntent and launchDeleteIntent, and approved results are fed back to the presenter.
 * Both finishWithResult and a completed onFinishRequested return the two counts under the same
 * extras that the static getters read.
 */
package co.norrolix.ui.organize.organize_finish;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import asset.Asset;
import asset.AssetGroup;

import co.norrolix.R;
import co.norrolix.app.App;

import organizefinish.OrganizeFinishView;

import organizesession.IntentLaunchListener;
import organizesession.OrganizePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizeFinishActivity extends base.BaseActivity implements organizefinish.OrganizeFinishListener, IntentLaunchListener {

    // model
    private OrganizePresenter session;

    // view
    private OrganizeFinishView view;

    /**
     * Registered in field initializers because the activity result API only accepts registration
     * before the activity is started.
     */
    private ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);

    private ActivityResultLauncher<IntentSenderRequest> moveLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onMoveResult);


    /**
     * Static so the launching screen can read the count from the returned data. A null intent, as
     * when no data came back, or a missing extra both give 0.
     */
    public static int getMovedCount(Intent intent) {
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", 0);
    }

    public static int getDeletedCount(Intent intent) {
        if (intent == null) {
            return 0;
        }
        return  intent.getIntExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", 0);
    }

    // -------------------------------------------------------------------------------------
    // activity result

    private void onMoveResult(ActivityResult result) {
        // Non-OK results, such as the user declining the system prompt, are ignored and the
        // presenter is not told.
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
        int sortPosition = session.getSortPosition();
        int numSortsRemaining = session.getNumSortsRemaining();
        // Inverted so the view gets true while moves or deletes still need to be carried out.
        boolean justifyMovesRemaining = !session.isMoveComplete();
        boolean justifyDeletesRemaining = !session.isDeleteComplete();
        view.setSortProgress(sortPosition, numSortsRemaining);
        view.setMovesRemaining(justifyMovesRemaining);
        view.setDeletesRemaining(justifyDeletesRemaining);
        view.setState(session.getState());
    }

    @Override
    public void finishWithResult() {
        int moveCount = session.getNumAssetsMoved();
        int deleteCount = session.getNumAssetsDeleted();
        // The keys must match getMovedCount and getDeletedCount, which read this intent once it is
        // returned.
        Intent result = new Intent();
        result.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", moveCount);
        result.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", deleteCount);
        setResultAndFinish(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_finish_screen);

        // gather data
        AssetGroup assetGroup = (AssetGroup) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_GROUP");
        ArrayList<Asset> trashList = (ArrayList<Asset>) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_TRASH_LIST");
        HashMap sortMap = (HashMap) getIntent().getSerializableExtra("EXTRA_KEY_ASSET_SORT_MAP");

        // controller
        session = new OrganizePresenter(App.getAssetRepository(), App.getAlbumRepository(), assetGroup, trashList, sortMap);
        session.attachListener(this);

        // view
        this.view = new OrganizeFinishView(this);
        // Shows sort progress from the raw sizes of the sort map and trash list; the
        // presenter-driven refresh in onResume then replaces it.
        this.view.setSortProgress(sortMap.size(), trashList.size());

        // analytics
        analytics.logEvent("organize_finish_display", null);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Because the listener is detached in onStop, presenter callbacks that arrive while the
        // screen is stopped are not delivered here; the refresh in onResume catches the view up.
        session.detachListener();
    }

    // -------------------------------------------------------------------------------------
    // intent launch

    @Override
    public void launchDeleteIntent(PendingIntent intent) {
        launchPendingIntent(deleteLauncher, intent);
    }

    @Override
    public void launchMoveIntent(PendingIntent intent) {
        launchPendingIntent(moveLauncher, intent);
    }

    // -------------------------------------------------------------------------------------
    // state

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

    @Override
    public void onFinishRequested() {
        // An incomplete session ends as a dismiss with no counts. Only a complete one builds the
        // result extras; for example, 4 moved and 2 deleted sets the two keys to 4 and 2.
        if (session.isComplete()) {

            // compile results
            int moveCount = session.getNumAssetsMoved();
            int deleteCount = session.getNumAssetsDeleted();

            // record analytics
            analytics.logEvent("organize_finish_success", null);

            // record results
            Intent result = new Intent();
            result.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_MOVED", moveCount);
            result.putExtra("EXTRA_KEY_RESULT_NUM_ASSETS_DELETED", deleteCount);
            setResultAndFinish(result);
        } else {
            analytics.logEvent("organize_finish_dismiss", null);
            finishWithDismiss();
        }
    }
}
