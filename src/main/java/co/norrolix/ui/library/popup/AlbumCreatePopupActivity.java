/*
 * Input popup for naming a new album. Typed names are checked against the album names captured
 * when the activity is constructed. Confirming asks the library to create the album, shows loading
 * and success messages, logs an analytics event and finishes with an empty result intent.
 */
package co.norrolix.ui.library.popup;

import android.content.Intent;

import co.norrolix.R;
import co.norrolix.app.App;

import popup.InputPopupActivity;
import popup.InputPopupConfig;

import util.Ids;

import java.util.Set;

public class AlbumCreatePopupActivity extends InputPopupActivity {
    private Set<String> albumNames;

    public AlbumCreatePopupActivity() {
        // Names are read once here, so albums created elsewhere while the popup is open do not
        // take part in the duplicate check.
        albumNames = App.getAlbumNameIndex().getNames();
    }

    @Override
    protected void onConfirm(String albumTitle, boolean preview) {
        Ids.generate();

        showLoading(getResources().getString(R.string.album_create_popup_status_loading));

        App.getLibrary().createAlbum(albumTitle);

        showSuccess(getResources().getString(R.string.album_create_popup_status_success));

        analytics.logEvent("album_create", null);
        finishWithIntent(new Intent());
    }

    @Override
    protected void onInputChanged(String albumTitle, boolean preview) {
        // Empty input clears any earlier error and disables confirm.
        if (albumTitle.length() == 0) {
            clearError();
            disableConfirm();
        } else if (preview && albumNames.contains(albumTitle.toLowerCase())) {
            markInvalid();
            disableConfirm();
        } else {
            clearError();

            enableConfirm();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        InputPopupConfig config = new InputPopupConfig();
        config.setTitle(getResources().getString(R.string.album_create_popup_title));
        config.setPlaceholder(getResources().getString(R.string.album_create_popup_album_name_placeholder));
        config.setCheckboxLabel(getResources().getString(R.string.album_create_popup_create_android_album_label));
        config.setConfirmLabel(getResources().getString(R.string.album_create_popup_create_button));
        config.setCancelLabel(getResources().getString(R.string.album_create_popup_cancel_button));

        // The checkbox is forced on and locked so the user cannot untick it.
        checkBox.setChecked(true);
        checkBox.setEnabled(false);

        showDialog(config);
    }
}
