/*
 * Asks for a new album name in an input popup and renames the album from the BUCKET_ID extra
 * through AlbumRenamer. Each change to the input validates the name and toggles the confirm
 * button; confirming stores the name, closes the popup with the rename launch as its callback and
 * hides the keyboard. The system consent result then either completes the rename and returns the
 * album's bucket id with RESULT_OK, or cancels. The album is reloaded on every resume, while
 * dialogShown keeps the popup from reappearing after the consent screen.
 */
package co.norrolix.ui.album;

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

import albumrename.AlbumRenamer;

import co.norrolix.R;
import co.norrolix.app.App;

import media.Album;

import popup.InputPopupActivity;
import popup.InputPopupConfig;

public class AlbumRenamePopupActivity extends InputPopupActivity {
    /**
     * Set on confirm and never reset, so later resumes skip rebuilding the popup.
     */
    private boolean dialogShown;

    private AlbumRenamer renamer;

    private final ActivityResultLauncher<IntentSenderRequest> renameLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { this.onRenameResult(result); });

    private void cancelRename() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void returnRenamedAlbum(Album album) {
        Intent intent = new Intent();
        intent.putExtra("BUCKET_ID", album.getBucketId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Hides the soft keyboard only while an input method is accepting text, using the focused
     * view's window token.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isAcceptingText()) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Passed to closePopup as the step to run; it builds a new rename request from the renamer
     * each time it runs.
     */
    private void retryRename() {
        launchRenameRequest();
    }

    private void launchRenameRequest() {
        PendingIntent renameRequest = this.renamer.createRenameRequest();
        launchPendingIntent(renameLauncher, renameRequest);
    }

    /**
     * On consent, completeRename decides: success returns the renamed album's BUCKET_ID to the
     * caller, failure just finishes; any code besides OK or CANCELED keeps the activity open.
     */
    private void onRenameResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (this.renamer.completeRename()) {
                returnRenamedAlbum(this.renamer.getAlbum());
            }
            else {
                finish();
            }
        }
        else if (result.getResultCode() == RESULT_CANCELED) {
            cancelRename();
        }
    }

    @Override
    protected void onInputConfirmed(String s, boolean checked) {
        dialogShown = true;
        renamer.setNewName(s);
        closePopup(this::retryRename);
        hideKeyboard();
    }

    /**
     * Checks run in order: null or empty input and an unchanged name both disable confirm without
     * a message, an invalid name shows the invalid-name status and disables it, and only a
     * non-empty, changed, valid name clears the status and enables confirm. Example: with current
     * name Trips, typing Trips disables confirm with no message.
     */
    @Override
    protected void onInputChanged(String newAlbumName, boolean replaceAlbum) {
        if (newAlbumName == null || newAlbumName.length() == 0) {
            hideStatus();
            clearStatusText();
            disableConfirmButton();
            return;
        }

        if (newAlbumName.equals(renamer.getCurrentName())) {
            Log.d("AlbumRenameA", "moveFile album name the same");
            hideStatus();
            clearStatusText();
            disableConfirmButton();
            return;
        }


        if (!renamer.isValidName(newAlbumName)) {
            showStatus();
            setStatusText(getResources().getString(R.string.album_rename_popup_status_input_album_name_invalid));
            disableConfirmButton();
            return;
        }

        hideStatus();
        clearStatusText();

        enableConfirmButton();
    }

    @Override
    protected void onCreate(Bundle savedInstandceState) {
        super.onCreate(savedInstandceState);

        renamer = new AlbumRenamer(App.getMediaLibrary());
    }

    @Override
    protected void onResume() {
        super.onResume();

        String bucketId = getIntent().getStringExtra("BUCKET_ID");
        // A failed load finishes before any popup is shown, on every resume.
        if (!renamer.loadAlbum(bucketId)) {
            finish();
            return;
        }

        if (!dialogShown) {
            InputPopupConfig dialog = new InputPopupConfig();
            dialog.setTitle(getResources().getString(R.string.album_rename_popup_title));
            dialog.setInputText(renamer.getCurrentName());
            dialog.setInputHint(getResources().getString(R.string.album_rename_popup_album_name_placeholder));
            dialog.setCheckboxLabel(getResources().getString(R.string.album_rename_popup_checkbox_label));
            dialog.setConfirmButtonText(getResources().getString(R.string.album_rename_popup_rename_button));
            dialog.setCancelButtonText(getResources().getString(R.string.album_rename_popup_cancel_button));

            // The checkbox is forced checked and locked each time the popup is built.
            checkBox.setChecked(true);
            checkBox.setEnabled(false);

            showPopup(dialog);
        }
    }
}
