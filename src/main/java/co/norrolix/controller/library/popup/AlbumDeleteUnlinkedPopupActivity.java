/*
 * Asks the user to confirm removing an album, then sends a remove request for the album whose
 * server id came in the launching intent's "ALBUM_ID" extra. Confirm calls removeAlbum with the
 * current user's server id, and cancel closes the popup. A successful request finishes with
 * success. On failure or error the popup shows an error message and unlocks input so the user can
 * retry.
 */
package co.norrolix.controller.library.popup;

import co.norrolix.R;
import co.norrolix.app.RequestListener;
import co.norrolix.controller.popup.ConfirmPopup;
import co.norrolix.controller.popup.ConfirmPopupActivity;
import co.norrolix.request.album.RemoveAlbumRequest;
import co.norrolix.util.Photos;

public class AlbumDeleteUnlinkedPopupActivity extends ConfirmPopupActivity {

    private String albumId;
    private String albumName;

    @Override
    protected void onResume() {
        super.onResume();

        // The extras are read on every resume, so albumId is set before any confirm can reach
        // removeAlbum.
        this.albumId = this.getIntent().getStringExtra("ALBUM_ID");
        this.albumName = this.getIntent().getStringExtra("ALBUM_NAME");

        ConfirmPopup confirmDialog = new ConfirmPopup();
        confirmDialog.setTitle(this.getResources().getString(R.string.album_remove_popup_title));
        confirmDialog.setDescription(this.getResources().getString(R.string.album_remove_popup_description));
        confirmDialog.setConfirmButtonText(this.getResources().getString(R.string.album_remove_popup_remove_button));
        confirmDialog.setCancelButtonText(this.getResources().getString(R.string.album_remove_popup_cancel_button));

        this.showPopup(confirmDialog);
    }

    @Override
    protected void onConfirm(boolean isChecked) {
        // The checkbox state plays no part; the request needs only the user's server id and the
        // album id.
        String userServerId = Photos.getUserServerId();
        this.removeAlbum(userServerId, this.albumId);
    }

    @Override
    protected void onCancel() {
        // Cancel closes the popup without sending any request.
        this.close();
    }

    protected void removeAlbum(String userServerId, String serverId) {
        this.showLoadingStatus(this.getResources().getString(R.string.album_remove_popup_status_loading));
        // Input stays locked while the request runs. Only onFailure and onError unlock it, because
        // onSuccess calls finishWithSuccess instead.
        this.lockInput();

        RemoveAlbumRequest request = new RemoveAlbumRequest(userServerId, serverId);
        request.execute(new RequestListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                AlbumDeleteUnlinkedPopupActivity.this.showLoadingStatus(AlbumDeleteUnlinkedPopupActivity.this.getResources().getString(R.string.album_remove_popup_status_success));
                AlbumDeleteUnlinkedPopupActivity.this.finishWithSuccess();
            }

            @Override
            public void onFailure() {
                AlbumDeleteUnlinkedPopupActivity.this.showErrorStatus(AlbumDeleteUnlinkedPopupActivity.this.getResources().getString(R.string.album_remove_popup_status_error));
                AlbumDeleteUnlinkedPopupActivity.this.unlockInput();
            }

            @Override
            public void onError() {
                AlbumDeleteUnlinkedPopupActivity.this.showErrorStatus(AlbumDeleteUnlinkedPopupActivity.this.getResources().getString(R.string.album_remove_popup_status_error));
                AlbumDeleteUnlinkedPopupActivity.this.unlockInput();
            }
        });
    }
}
