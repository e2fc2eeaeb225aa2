/*
 * Renames an album in two steps. An input popup collects the new name and validates it against an
 * AlbumRenamer loaded from the BUCKET_ID extra. A system approval prompt, launched as an intent
 * sender, must then be accepted before the renamer completes the rename. On success the activity
 * returns RESULT_OK with the album's bucket id, and a cancelled prompt returns RESULT_CANCELED.
 * The renamer is created in onCreate and reloaded on every resume, and renameSubmitted stops the
 * input dialog from being shown again once a name has been confirmed.
 */
package co.norrolix.ui.library.popup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import co.norrolix.R;
import co.norrolix.app.App;

import rename.AlbumRenamer;

import popup.InputPopupActivity;
import popup.InputPopupConfig;

import model.AlbumRef;

public class AlbumRenamePopupActivity extends InputPopupActivity {
    /**
     * Popup state
     */
    private boolean renameSubmitted;

    /**
     * Secondary controllers
     */
    private AlbumRenamer renamer;

    /**
     * Utilities
     */
    private final ActivityResultLauncher<IntentSenderRequest> renameLauncher = registerForActivityResult(
        new ActivityResultContracts.StartIntentSenderForResult(),
        this::onRenameResult
    );
    
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The bucket id is read from the renamer's album after the rename completes, and the caller
     * receives it as the BUCKET_ID extra.
     */
    private void finishWithBucketId(@NonNull AlbumRef albumDb) {
        Intent result = new Intent();

        result.putExtra("BUCKET_ID", albumDb.getBucketId());
        setResult(RESULT_OK, result);

        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void startRenameRequest() {
        requestRenamePermission();
    }

    private void requestRenamePermission() {
        PendingIntent intent = renamer.createRenameRequest();
        launchForResult(renameLauncher, intent);
    }

    private void onRenameResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // User approved renaming
            if (renamer.completeRename()) {
                finishWithBucketId(renamer.getAlbum());
            } else {
                // If completing the rename fails, the activity finishes without setting an
                // explicit result.
                finish();
            }
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            // User cancelled renaming
            cancelAndFinish();
        }
    }

    /***********************************************************************************************
     * Callbacks
     **********************************************************************************************/

    @Override
    protected void onConfirm(String albumName, boolean caption) {
        renameSubmitted = true;

        // The new name is handed to the renamer before the request is posted, and the request
        // itself is started later through postSubmitAction rather than inside this callback.
        renamer.setNewName(albumName);

        postSubmitAction(this::startRenameRequest);

        hideKeyboard();
    }

    @Override
    protected void onInputChanged(String albumName, boolean caption) {
        // Empty input and the unchanged current name clear any earlier error and disable confirm.
        // Only names rejected by isValidName are marked invalid and show the error text.
        if (albumName == null || albumName.length() == 0) {
            clearError();
            disableConfirm();
        } else if (albumName.equals(renamer.getAlbumName())) {
            Log.d("AlbumRenameA", "moveFile album name the same");

            clearError();
            disableConfirm();
        } else {
            if (!renamer.isValidName(albumName)) {
                markInvalid();

                showInputError(getResources().getString(R.string.album_rename_popup_status_input_album_name_invalid));

                disableConfirm();
            } else {
                clearError();

                // A preview is shown only for a name that differs from the current name and passes
                // isValidName.
                showPreview();

                enableConfirm();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        renamer = new AlbumRenamer(App.getLibrary());
    }

    @Override
    protected void onResume() {
        super.onResume();

        String bucketId = getIntent().getStringExtra("BUCKET_ID");

        // The album is reloaded on every resume, including after the system prompt, and a failed
        // load ends the activity whether or not a name was submitted.
        if (!renamer.loadAlbum(bucketId)) {
            finish();
            return;
        }

        if (!renameSubmitted) {
            InputPopupConfig config = new InputPopupConfig();

            config.setTitle(getResources().getString(R.string.album_rename_popup_title));
            // The field starts at the current name; onInputChanged disables confirm for that exact
            // text, so the name has to be edited before it can be submitted.
            config.setInitialText(renamer.getAlbumName());
            config.setPlaceholder(getResources().getString(R.string.album_rename_popup_album_name_placeholder));

            config.setCheckboxLabel(getResources().getString(R.string.album_rename_popup_checkbox_label));

            config.setConfirmLabel(getResources().getString(R.string.album_rename_popup_rename_button));
            config.setCancelLabel(getResources().getString(R.string.album_rename_popup_cancel_button));

            // The checkbox is shown ticked and locked.
            checkBox.setChecked(true);
            checkBox.setEnabled(false);

            showDialog(config);
        }
    }
}
