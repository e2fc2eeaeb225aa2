/*
 * Confirmation popup for removing an album. On each resume it reads the bucket id and album name
 * from the launching intent and shows the dialog. On confirm it looks up the album by bucket id
 * and asks the library to remove it. It then either finishes with a result, or shows an error and
 * returns to idle.
 */
package co.norrolix.ui.library.popup;

import co.norrolix.R;
import co.norrolix.app.App;

import popup.BasePopupActivity;
import popup.PopupDialogConfig;

import model.AlbumRef;

import util.Ids;

public class AlbumDeleteEmptyPopupActivity extends BasePopupActivity {
    private String albumTitle;

    /**
     * Set via Activity arguments
     */
    private String bucketId;
    private String albumName;

    @Override
    protected void onConfirm(boolean enabled) {
        deleteAlbum(Ids.generate(), albumTitle);
    }

    protected void deleteAlbum(String id, String title) {
        showLoading(getResources().getString(R.string.album_remove_popup_status_loading));

        // The popup is marked busy between the loading message and the outcome; the failure branch
        // sets it idle again so the user can retry or cancel.
        setBusy();

        AlbumRef albumDb = App.getLibrary().findAlbum(bucketId);

        if (App.getLibrary().removeAlbum(albumDb)) {
            showSuccess(getResources().getString(R.string.album_remove_popup_status_success));
            finishWithResult();
        } else {
            showError(getResources().getString(R.string.album_remove_popup_status_error));

            setIdle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is read on every resume, so the bucket id is in place before any confirm can reach
        // deleteAlbum.
        bucketId = getIntent().getStringExtra("BUCKET_ID");
        albumName = getIntent().getStringExtra("ALBUM_NAME");

        PopupDialogConfig config = new PopupDialogConfig();

        config.setTitle(getResources().getString(R.string.album_remove_popup_title));
        config.setDescription(getResources().getString(R.string.album_remove_popup_description));
        config.setConfirmLabel(getResources().getString(R.string.album_remove_popup_remove_button));
        config.setCancelLabel(getResources().getString(R.string.album_remove_popup_cancel_button));

        showDialog(config);
    }
}
