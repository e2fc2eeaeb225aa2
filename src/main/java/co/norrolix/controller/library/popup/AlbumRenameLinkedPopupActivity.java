/*
 * Renames an album that has a local counterpart. The server id from the "ALBUM_ID" extra is mapped
 * through the album links to a local Album, which is passed to the name validator. Confirm is
 * enabled only for a name that is non-empty, different from the current one and accepted by the
 * validator. On success the new name goes back to the caller under "ALBUM_NAME"; on failure or
 * error input is unlocked for another try.
 */
package co.norrolix.controller.library.popup;

import android.content.Intent;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.app.RequestListener;
import co.norrolix.controller.popup.InputPopup;
import co.norrolix.controller.popup.PopupActivity;
import co.norrolix.model.album.Album;
import co.norrolix.request.album.RenameAlbumRequest;
import co.norrolix.util.Photos;

public class AlbumRenameLinkedPopupActivity extends PopupActivity {

    private Album album;
    private String albumId;
    private String albumName;

    @Override
    protected void onResume() {
        super.onResume();

        this.albumId = this.getIntent().getStringExtra("ALBUM_ID");
        this.albumName = this.getIntent().getStringExtra("ALBUM_NAME");

        // The link is found by server id, then the local album by the link's client id, because
        // the validator takes the Album object rather than an id.
        String albumClientId = App.getAlbumLinks().findByServerId(this.albumId).getClientId();
        this.album = App.getAlbums().findByClientId(albumClientId);

        InputPopup popup = new InputPopup();
        popup.setTitle(this.getResources().getString(R.string.album_rename_popup_title));
        popup.setText(this.albumName);
        popup.setPlaceholder(this.getResources().getString(R.string.album_rename_popup_album_name_placeholder));
        popup.setCheckboxLabel(this.getResources().getString(R.string.album_rename_popup_checkbox_label));
        popup.setConfirmButtonText(this.getResources().getString(R.string.album_rename_popup_rename_button));
        popup.setCancelButtonText(this.getResources().getString(R.string.album_rename_popup_cancel_button));
        // The rename-in-Android checkbox is shown ticked and cannot be changed.
        this.checkBox.setChecked(true);
        this.checkBox.setEnabled(false);

        this.showPopup(popup);
    }

    @Override
    protected void onNameChanged(String name, boolean shouldRenameAlbumInAndroid) {
        if (name == null || name.length() == 0) {
            this.disableConfirmButton();
        }
        else if (name.equals(this.albumName)) {
            this.disableConfirmButton();
        }
        else if (!App.getAlbumNameValidator().isValid(this.album, name)) {
            this.showNameError();
            this.showValidationMessage(this.getResources().getString(R.string.album_rename_popup_status_input_album_name_invalid));
            this.disableConfirmButton();
        }
        else {
            // The valid case clears both the error marker and the message that the invalid branch
            // sets.
            this.hideNameError();
            this.clearValidationMessage();
            this.enableConfirmButton();
        }
    }

    @Override
    protected void onConfirm(String name, boolean shouldRenameAlbumInAndroid) {
        String userServerId = Photos.getUserServerId();
        String serverId = this.albumId;

        this.showLoadingStatus(this.getResources().getString(R.string.album_rename_popup_status_loading));
        this.lockInput();

        RenameAlbumRequest request = new RenameAlbumRequest(userServerId, serverId, name);
        request.execute(new RequestListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                AlbumRenameLinkedPopupActivity.this.showSuccessStatus(AlbumRenameLinkedPopupActivity.this.getResources().getString(R.string.album_rename_popup_status_success));

                Intent data = new Intent();
                // The caller receives the new name, captured from onConfirm's parameter, and not
                // the album id.
                data.putExtra("ALBUM_NAME", name);
                AlbumRenameLinkedPopupActivity.this.finishWithResult(data);
            }

            @Override
            public void onFailure() {
                // Failure and error both unlock input, leaving the typed name in place for the
                // user to correct and resend.
                AlbumRenameLinkedPopupActivity.this.showErrorStatus(AlbumRenameLinkedPopupActivity.this.getResources().getString(R.string.album_rename_popup_status_error));
                AlbumRenameLinkedPopupActivity.this.unlockInput();
            }

            @Override
            public void onError() {
                AlbumRenameLinkedPopupActivity.this.showErrorStatus(AlbumRenameLinkedPopupActivity.this.getResources().getString(R.string.album_rename_popup_status_error));
                AlbumRenameLinkedPopupActivity.this.unlockInput();
            }
        });
    }
}
