/*
 * Asks the user to confirm removing an album named by the "ALBUM_ID" extra. On confirm it sends a
 * remove request for the current user. Success shows a success message and finishes with success.
 * Failure or error shows an error message and unlocks input so the user can retry.
 */
package co.norrolix.controller.library.popup;

import co.norrolix.R;
import co.norrolix.app.RequestListener;
import co.norrolix.controller.popup.ConfirmPopup;
import co.norrolix.controller.popup.ConfirmPopupActivity;
import co.norrolix.request.album.RemoveAlbumRequest;
import co.norrolix.util.Photos;

public class AlbumRemovePopupActivity extends ConfirmPopupActivity {
    private String albumId;
    private String albumName;

    @Override
    protected void onResume() {
        super.onResume();

        // The extras are read on every resume, so albumId is set before onConfirm passes it to
        // removeAlbum.
        albumId = getIntent().getStringExtra("ALBUM_ID");
        albumName = getIntent().getStringExtra("ALBUM_NAME");

        ConfirmPopup confirmDialog = new ConfirmPopup();
        confirmDialog.setTitle(getResources().getString(R.string.album_remove_popup_title));
        confirmDialog.setDescription(getResources().getString(R.string.album_remove_popup_description));
        confirmDialog.setConfirmButtonText(getResources().getString(R.string.album_remove_popup_remove_button));
        confirmDialog.setCancelButtonText(getResources().getString(R.string.album_remove_popup_cancel_button));

        showPopup(confirmDialog);
    }

    @Override
    protected void onConfirm(boolean isChecked) {
        // The checkbox flag is not used; only the user's server id and the album id go into the
        // request.
        String userServerId = Photos.getUserServerId();
        removeAlbum(userServerId, albumId);
    }

    protected void removeAlbum(String userServerId, String serverId) {
        showLoadingStatus(getResources().getString(R.string.album_remove_popup_status_loading));
        // Input is locked while the request runs and is unlocked only in the failure and error
        // callbacks; success finishes the activity instead.
        lockInput();

        RemoveAlbumRequest request = new RemoveAlbumRequest(userServerId, serverId);
        request.execute(new RequestListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                showSuccessStatus(getResources().getString(R.string.album_remove_popup_status_success));
                finishWithSuccess();
            }

            @Override
            public void onFailure() {
                showErrorStatus(getResources().getString(R.string.album_remove_popup_status_error));
                unlockInput();
            }

            @Override
            public void onError() {
                showErrorStatus(getResources().getString(R.string.album_remove_popup_status_error));
                unlockInput();
            }
        });
    }
}
