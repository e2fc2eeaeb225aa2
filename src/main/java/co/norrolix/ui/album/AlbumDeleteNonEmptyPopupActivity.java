/*
 * Deletes a non-empty album without a popup of its own. On first resume it prepares an
 * AlbumDeleter for the BUCKET_ID extra and launches the system consent request the deleter builds,
 * then finishes with RESULT_OK only after consent and a successful completeDelete. pendingDelete
 * keeps the resume that follows the consent screen from preparing and launching a second request,
 * and onStop releases the deleter.
 */
package co.norrolix.ui.album;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import albumdelete.AlbumDeleteListener;
import albumdelete.AlbumDeleter;

import base.BaseActivity;

import co.norrolix.app.App;

public class AlbumDeleteNonEmptyPopupActivity extends BaseActivity implements AlbumDeleteListener {
    /**
     * Set once the consent request is launched and never cleared, so each activity instance
     * launches at most one request.
     */
    private boolean pendingDelete;
    private AlbumDeleter albumDeleter;

    private final ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { this.handleDeleteResult(result); });

    private void cancelDelete() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void confirmDelete() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Consent granted but completeDelete failing finishes with no result set here; result codes
     * other than OK and CANCELED leave the activity open.
     */
    private void handleDeleteResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (albumDeleter.completeDelete()) {
                confirmDelete();
            }
            else {
                finish();
            }
        }
        else if (result.getResultCode() == RESULT_CANCELED) {
            cancelDelete();
        }
    }

    protected void requestDeletePermission(String s) {
        pendingDelete = true;
        PendingIntent pendingIntent = albumDeleter.createDeleteRequest();
        launchPendingIntent(deleteLauncher, pendingIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumDeleter = new AlbumDeleter(App.getMediaLibrary());
    }

    @Override
    protected void onResume() {
        super.onResume();

        albumDeleter.setListener(this);

        // A failed preparation finishes before any request is launched.
        if (!pendingDelete) {
            String bucketId = this.getIntent().getStringExtra("BUCKET_ID");
            boolean prepared = albumDeleter.prepareDelete(bucketId);
            if (!prepared) {
                finish();
                return;
            }
            requestDeletePermission(null);
        }

        albumDeleter.setListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        albumDeleter.release();
    }
}
