/*
 * Renames the album whose bucket arrives in the launching intent. An edit dialog is prefilled with
 * the current title, and each edit is checked as it is typed. On confirm, the new name is applied.
 * If nothing needs the system's write approval, the screen finishes at once. Otherwise the dialog
 * is dismissed and a system approval request runs, and its result decides between returning the
 * renamed bucket, broadcasting an albums-changed event, or cancelling.
 */
package co.norrolix.ui.album_rename;

import app.media.Bucket;
import res.StringIds;
import app.ui.EditDialogActivity;
import app.ui.EditInfo;
import events.PropertyEvent;
import organize.AlbumOperation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import co.norrolix.app.App;

public class AlbumRenamePopupActivity extends EditDialogActivity {

    private AlbumOperation album;

    /**
     * This is set on confirm. onResume checks it so that coming back from the system approval
     * screen does not bind the edit dialog again.
     */
    private boolean renameSubmitted;

    /**
     * This is registered as a field initializer, so registration happens before the activity
     * starts, as the result API requires. Results are routed to handleWriteResult.
     */
    private final ActivityResultLauncher<IntentSenderRequest> renameLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            this::handleWriteResult
    );

    private void returnCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void finishWithBucket(Bucket bucket) {
        Intent returnIntent = new Intent();
        // Bucket is Serializable, matching how the input bucket is read in onCreate.
        returnIntent.putExtra("EXTRA_KEY_RESULT_BUCKET", bucket);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while some view is taking text input, using the focused
        // view's window token.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void retryWriteAccess() {
        requestWriteAccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bucket input = (Bucket)getIntent().getSerializableExtra("EXTRA_KEY_INPUT_BUCKET");
        // Every later step goes through this operation object, which wraps the bucket supplied by
        // the caller.
        album = App.getContainer().createAlbumOperation(input);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // loadItems runs on every resume. When it reports failure, the screen closes without
        // setting a result, so the caller gets Android's default RESULT_CANCELED.
        if(!album.loadItems()) {
            finish();
            return;
        }

        if(!renameSubmitted) {
            EditInfo editInfo = new EditInfo();
            editInfo.setTitle(getResources().getString(StringIds.albumRenameTitle));
            editInfo.setInputText(album.getTitle());
            editInfo.setHint(getResources().getString(StringIds.albumRenameHint));
            editInfo.setExtraText(getResources().getString(StringIds.albumRenameExtra));
            editInfo.setPositiveText(getResources().getString(StringIds.albumRenamePositive));
            editInfo.setNegativeText(getResources().getString(StringIds.albumRenameNegative));

            // The checkbox is forced on and locked, so its value passed to onConfirm is always
            // true.
            checkBox.setChecked(true);
            checkBox.setEnabled(false);

            bindData(editInfo);
        }
    }

    @Override
    protected void onConfirm(String input, boolean ifChecked) {
        renameSubmitted = true;

        // The name is applied before the count check, so both exit paths below see the new name.
        album.setName(input);

        // nothing left that needs the system's write approval
        if(album.getCount() == 0) {
            // canMove decides whether the caller receives the renamed bucket or the rest of the
            // app is notified through an albums-changed property event.
            if (album.canMove()) {
                finishWithBucket(album.getResult());
                return;
            } else {
                App.dispatchPropertyEvent(PropertyEvent.albumsChanged());
                finish();
                return;
            }
        }

        // Write access is requested only after the dialog is dismissed, and the outcome arrives in
        // handleWriteResult.
        dismissWith(this::retryWriteAccess);
        hideKeyboard();
    }

    @Override
    protected void onInputChanged(String input, boolean ifChecked) {

        // Empty input disables confirm without showing an error.
        if(input == null || input.length() == 0) {
            hideStatus();
            disablePositive();
            return;
        }

        // Typing the current title counts as no change, so no error is shown and confirm stays
        // disabled.
        if(input.equals(album.getTitle())) {
            Log.d("AlbumRenamePopupActivity", "moveFile album name the same");
            resetInput();
            hideStatus();
            disablePositive();
            return;
        }

        // An unavailable name highlights the field, shows the error text and blocks confirm until
        // the input changes.
        if(album.isNameAvailable(input)) {

            resetInput();
            hideStatus();
            enablePositive();

        } else {

            highlightInput();
            showError(getResources().getString(StringIds.albumRenameError));
            disablePositive();
        }
    }

    private void requestWriteAccess() {
        // The album builds the PendingIntent for the system's write request, and it is launched
        // through renameLauncher.
        PendingIntent pi = album.createIntent();
        launchIntent(renameLauncher, pi);
    }

    private void handleWriteResult(ActivityResult m) {
        // Result codes other than OK and CANCELED fall through both branches, leaving the activity
        // open.
        if (m.getResultCode() == Activity.RESULT_OK) {
            if(album.canMove()) {
                finishWithBucket(album.getResult());
            } else {
                App.dispatchPropertyEvent(PropertyEvent.albumsChanged());
                finish();
            }
        } else if (m.getResultCode() == Activity.RESULT_CANCELED) {
            returnCancelled();
        }
    }
}
