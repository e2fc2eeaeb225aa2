/*
 * Runs the popup that creates a new album. It checks each name the user types against the device's
 * existing album names, and on confirm sends a create request for the current user. On success it
 * returns the new album's server id to the caller under "ALBUM_ID". On failure or error it shows
 * an error message and unlocks input so the user can try again.
 */
package co.norrolix.controller.library.popup;

import android.content.Intent;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.app.RequestListener;
import co.norrolix.controller.popup.InputPopup;
import co.norrolix.controller.popup.PopupActivity;
import co.norrolix.request.album.CreateAlbumRequest;
import co.norrolix.util.Photos;

import java.util.Set;

public class AlbumCreatePopupActivity extends PopupActivity {

    /**
     * Lowercased names of the device's albums, fetched once in the constructor; onNameChanged
     * looks up the lowercased input in this set.
     */
    private Set<String> existingAlbumNames;

    public AlbumCreatePopupActivity() {
        super();
        this.existingAlbumNames = App.getDeviceAlbums().getLowercaseNames();
    }

    @Override
    protected void onResume() {
        super.onResume();

        InputPopup popup = new InputPopup();
        popup.setTitle(this.getResources().getString(R.string.album_create_popup_title));
        popup.setPlaceholder(this.getResources().getString(R.string.album_create_popup_album_name_placeholder));
        popup.setCheckboxLabel(this.getResources().getString(R.string.album_create_popup_create_android_album_label));
        popup.setConfirmButtonText(this.getResources().getString(R.string.album_create_popup_create_button));
        popup.setCancelButtonText(this.getResources().getString(R.string.album_create_popup_cancel_button));
        // The Android-album option is ticked and disabled, so the user cannot turn it off.
        this.checkBox.setChecked(true);
        this.checkBox.setEnabled(false);

        this.showPopup(popup);
    }

    @Override
    protected void onNameChanged(String name, boolean shouldAddAlbumInAndroid) {
        // An empty name hides any earlier duplicate error and keeps confirm disabled. For example,
        // typing "Trips" when the device has "trips" shows the error, and clearing the field
        // removes it.
        if (name.length() == 0) {
            this.hideNameError();
            this.disableConfirmButton();
        }
        else {
            // Android album names are compared case-insensitively
            if (shouldAddAlbumInAndroid && this.existingAlbumNames.contains(name.toLowerCase())) {
                this.showNameError();
                this.disableConfirmButton();
            }
            else {
                this.hideNameError();
                this.enableConfirmButton();
            }
        }
    }

    @Override
    protected void onConfirm(String name, boolean shouldAddAlbumInAndroid) {
        String userServerId = Photos.getUserServerId();

        // The loading status is shown before the request starts; the callbacks below replace it
        // with a success or error message.
        this.showLoadingStatus(this.getResources().getString(R.string.album_create_popup_status_loading));

        final CreateAlbumRequest request = new CreateAlbumRequest(userServerId, name);
        request.execute(new RequestListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                AlbumCreatePopupActivity.this.showSuccessStatus(AlbumCreatePopupActivity.this.getResources().getString(R.string.album_create_popup_status_success));

                Intent data = new Intent();
                // The caller gets the server id of the album this request created, read from
                // request.createdAlbum once it has succeeded.
                data.putExtra("ALBUM_ID", request.createdAlbum.getServerId());
                AlbumCreatePopupActivity.this.finishWithResult(data);
            }

            @Override
            public void onFailure() {
                // Failure and error are handled the same way, so the user can edit the name and
                // confirm again.
                AlbumCreatePopupActivity.this.showErrorStatus(AlbumCreatePopupActivity.this.getResources().getString(R.string.album_create_popup_status_error));
                AlbumCreatePopupActivity.this.unlockInput();
            }

            @Override
            public void onError() {
                AlbumCreatePopupActivity.this.showErrorStatus(AlbumCreatePopupActivity.this.getResources().getString(R.string.album_create_popup_status_error));
                AlbumCreatePopupActivity.this.unlockInput();
            }
        });
    }
}
