/*
 * Asks whether the user wants to throw away an organize session in progress. The launch intent
 * supplies the asset group plus the pending deletes and moves, and OrganizeCancelPresenter turns
 * them into counts that refreshState pushes to the view on every resume. The view calls back
 * onDismiss or onDiscardConfirmed, and each sets a result and closes without a transition
 * animation.
 */
package co.norrolix.ui.organize.organize_cancel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import asset.Asset;
import asset.AssetGroup;

import cancelsession.OrganizeCancelPresenter;

import co.norrolix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizeCancelActivity extends base.BaseActivity implements organizecancel.OrganizeCancelListener, modelbase.CancelResultListener {

    // model
    private OrganizeCancelPresenter model;

    // view
    private organizecancel.OrganizeCancelView presenter;

    // -------------------------------------------------------------------------------------
    // state


    @Override
    public void onDismiss() {
        analytics.logEvent("organize_cancel_dismiss", null);

        // Returns RESULT_CANCELED with no data intent, and overridePendingTransition(0, 0) removes
        // the closing animation.
        setResult(Activity.RESULT_CANCELED);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onDiscardConfirmed() {
        analytics.logEvent("organize_cancel_success", null);

        Intent intent = new Intent();
        // The selection extra travels with RESULT_OK, so the result carries which choice was made,
        // here the discard option.
        intent.putExtra("EXTRA_KEY_POPUP_RESULT_SELECTION", "EXTRA_VALUE_POPUP_RESULT_SELECTION_DISCARD_CHANGES");

        setResult(Activity.RESULT_OK, intent);
        overridePendingTransition(0, 0);
        finish();
    }

    protected void refreshState() {
        int selectedAssetsVolumeNumber = model.getSelectedAssetCount();
        int overallAssetsVolumeNumber = model.getOverallAssetCount();
        int numSortedTotalSum = model.getNumSortedTotal();

        presenter.setAssetCounts(selectedAssetsVolumeNumber, overallAssetsVolumeNumber);
        presenter.setSortedCount(numSortedTotalSum);
        // The same sorted total feeds both the sorted and the discard counts, so discarding is
        // shown as affecting every sorted asset.
        presenter.setDiscardCount(numSortedTotalSum);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_cancel_screen);

        // presenter
        this.presenter = new organizecancel.OrganizeCancelView(this);

        // model
        AssetGroup asset_group = (AssetGroup) getIntent().getSerializableExtra("ASSET_GROUP");
        ArrayList<Asset> pendingDeleteAssetArrayList = (ArrayList<Asset>) getIntent().getSerializableExtra("EXTRA_KEY_PENDING_DELETE_ASSETS_ARRAY_LIST");
        HashMap pendingMoveAssetHashMap = (HashMap) getIntent().getSerializableExtra("EXTRA_KEY_PENDING_MOVE_ASSETS_HASH_MAP");
        this.model = new OrganizeCancelPresenter(
                asset_group,
                pendingDeleteAssetArrayList,
                pendingMoveAssetHashMap
        );

        analytics.logEvent("organize_cancel_display", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppressing the transition on pause as well keeps the popup from animating when it is
        // covered or closed.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();
        model.attachListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        model.detachListener();
    }
}
