/*
 * Shows a confirm popup for removing the album named by the BUCKET_ID intent extra and, on
 * confirm, removes it through the app media library. The popup is rebuilt and shown on every
 * resume, and bucketId is read there too, so it is set before any confirm click can reach
 * deleteAlbum.
 */
package co.norrolix.ui.album;

import co.norrolix.R;
import co.norrolix.app.App;

import media.Album;

import popup.ConfirmPopupActivity;
import popup.ConfirmPopupConfig;

public class AlbumDeleteEmptyPopupActivity extends ConfirmPopupActivity {
    private String bucketId;

    @Override
    protected void onConfirmClicked(boolean checked) {
        deleteAlbum();
    }

    /**
     * Shows loading, then removes the album within this call; success shows the success text and
     * closes via closeAfterSuccess, while failure shows the error and hides loading so the popup
     * stays open for another try.
     */
    protected void deleteAlbum() {
        String message = getResources().getString(R.string.album_remove_popup_status_loading);
        showLoadingMessage(message);
        showLoading();

        Album album = App.getMediaLibrary().findAlbum(this.bucketId);
        if (App.getMediaLibrary().removeAlbum(album)) {
            message = getResources().getString(R.string.album_remove_popup_status_success);
            showSuccessMessage(message);
            closeAfterSuccess();
        }
        else {
            message = getResources().getString(R.string.album_remove_popup_status_error);
            showErrorMessage(message);
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.bucketId = getIntent().getStringExtra("BUCKET_ID");

        ConfirmPopupConfig dialog = new ConfirmPopupConfig();
        dialog.setTitle(getResources().getString(R.string.album_remove_popup_title));
        dialog.setDescription(getResources().getString(R.string.album_remove_popup_description));
        dialog.setConfirmButtonText(getResources().getString(R.string.album_remove_popup_remove_button));
        dialog.setCancelButtonText(getResources().getString(R.string.album_remove_popup_cancel_button));

        showPopup(dialog);
    }
}
