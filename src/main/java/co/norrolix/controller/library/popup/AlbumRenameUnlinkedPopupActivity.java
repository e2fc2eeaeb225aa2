/*
 * Renames an album by its server id alone, with no local album lookup and no validator. The popup
 * is prefilled with the current name from the launching intent. Confirm stays disabled while the
 * text is empty or equal to that name. On success the new name goes back to the caller under
 * "ALBUM_NAME"; on failure or error a message is shown and input is unlocked.
 */
package co.norrolix.controller.library.popup;

import android.content.Intent;

import co.norrolix.R;
import co.norrolix.app.RequestListener;
import co.norrolix.controller.popup.InputPopup;
import co.norrolix.controller.popup.PopupActivity;
import co.norrolix.request.album.RenameAlbumRequest;
import co.norrolix.util.Photos;

public class AlbumRenameUnlinkedPopupActivity extends PopupActivity {
    private String albumId;
    private String albumName;

    @Override
    protected void onResume() {
        super.onResume();

        // The extras are read on every resume, so albumId and albumName are set before
        // onNameChanged or onConfirm use them.
        albumId = getIntent().getStringExtra("ALBUM_ID");
        albumName = getIntent().getStringExtra("ALBUM_NAME");

        InputPopup popup = new InputPopup();
        popup.setTitle(this.getResources().getString(R.string.album_rename_popup_title));
        popup.setText(albumName);
        popup.setPlaceholder(this.getResources().getString(R.string.album_rename_popup_album_name_placeholder));
        popup.setConfirmButtonText(this.getResources().getString(R.string.album_rename_popup_rename_button));
        popup.setCancelButtonText(this.getResources().getString(R.string.album_rename_popup_cancel_button));

        showPopup(popup);
    }

    @Override
    protected void onNameChanged(String name, boolean isChecked) {
        // For an album named "Trips", both "" and "Trips" keep confirm disabled, while "Trip"
        // enables it. No other check is made, and isChecked is not used.
        if (name == null || name.length() == 0) {
            disableConfirmButton();
        }
        else if (name.equals(albumName)) {
            disableConfirmButton();
        }
        else {
            enableConfirmButton();
        }
    }

    @Override
    protected void onConfirm(String name, boolean isChecked) {
        String userServerId = Photos.getUserServerId();
        String serverId = albumId;

        showLoadingStatus(getResources().getString(R.string.album_rename_popup_status_loading));
        // Input stays locked until a failure or error callback unlocks it; on success the activity
        // finishes with the result instead.
        lockInput();

        RenameAlbumRequest request = new RenameAlbumRequest(userServerId, serverId, name);
        request.execute(new RequestListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                showSuccessStatus(getResources().getString(R.string.album_rename_popup_status_success));

                Intent data = new Intent();
                data.putExtra("ALBUM_NAME", name);
                finishWithResult(data);
            }

            @Override
            public void onFailure() {
                // An error message is shown while the typed name stays in place for another
                // attempt.
                showErrorStatus(getResources().getString(R.string.album_rename_popup_status_error));
                unlockInput();
            }

            @Override
            public void onError() {
                showErrorStatus(getResources().getString(R.string.album_rename_popup_status_error));
                unlockInput();
            }
        });
    }
}
