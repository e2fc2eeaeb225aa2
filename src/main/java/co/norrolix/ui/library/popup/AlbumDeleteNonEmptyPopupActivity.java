/*
 * Deletes a non-empty album through a system approval prompt instead of a dialog of its own. On
 * the first resume it loads the album named by the BUCKET_ID extra into a DeleteManager and
 * launches that manager's delete request as an intent sender. The prompt's result then decides
 * whether the manager completes the deletion and which result code the activity finishes with.
 */
package co.norrolix.ui.library.popup;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import co.norrolix.app.App;

import delete.DeleteListener;
import delete.DeleteManager;

import base.BaseActivity;

public class AlbumDeleteNonEmptyPopupActivity extends BaseActivity implements DeleteListener {
    /**
     * State
     */
    private boolean intentLaunched;

    /**
     * Managers
     */
    private DeleteManager deleteManager;

    /**
     * Utilities
     */
    private final ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(
        new ActivityResultContracts.StartIntentSenderForResult(),
        this::onDeleteResult
    );

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void confirmAndFinish() {
        setResult(RESULT_OK);
        finish();
    }

    private void onDeleteResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // User approved deletion of photos
            if (deleteManager.completeDelete()) {
                confirmAndFinish();
            } else {
                finish();
            }
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            // User cancelled deletion of photos
            cancelAndFinish();
        }
    }

    protected void requestDeletePermission(String s) {
        intentLaunched = true;

        PendingIntent intent = deleteManager.createDeleteRequest();

        launchForResult(deleteLauncher, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deleteManager = new DeleteManager(App.getLibrary());
    }

    @Override
    protected void onResume() {
        super.onResume();

        deleteManager.setListener(this);

        if (!intentLaunched) {
            String bucketId = getIntent().getStringExtra("BUCKET_ID");

            // An album that cannot be loaded ends the activity before any prompt is shown.
            if (!deleteManager.loadAlbum(bucketId)) {
                finish();
                return;
            }

            requestDeletePermission(null);
        }

        deleteManager.setListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The manager is released on every stop; onResume only sets its listener again and does
        // not reload the album once the prompt has been launched.
        deleteManager.release();
    }
}
