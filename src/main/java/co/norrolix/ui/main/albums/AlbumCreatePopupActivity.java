/*
 * Shows a popup for naming a new album on one volume. onCreate reads the volume name and snapshots
 * that volume's existing album names. onResume configures the dialog. onInputChanged enables
 * submit only for a usable name. onSubmit creates the album, registers it in the library, logs an
 * event and finishes with an empty result intent.
 */
package co.norrolix.ui.main.albums;

import android.content.Intent;
import android.os.Bundle;

import co.norrolix.R;
import co.norrolix.app.App;

import popup.PopupActivity;
import popup.PopupDialogBuilder;

import java.util.HashSet;
import java.util.Set;

import util.TimeUtils;
import model.AlbumEntry;

public class AlbumCreatePopupActivity extends PopupActivity {
    /**
     * Volume taken from the launching intent. It is null if the extra was not supplied, and it is
     * passed unchanged to every library call.
     */
    private String volumeName;
    /**
     * Names taken once in onCreate. Albums created after that point are not in this set.
     */
    private Set<String> existingAlbumNames;

    @Override
    protected void onSubmit(String albumName, boolean createAsAndroidAlbum) {
        TimeUtils.currentTimestamp();

        String loading = getResources().getString(R.string.album_create_popup__status_loading);
        showProgressMessage(loading);
        // The album is first created for the volume and then added to the library, in that order.
        // Skipping addAlbum would leave the new album out of the library's list.
        AlbumEntry album = App.getLibrary().createAlbum(volumeName, albumName);
        App.getLibrary().addAlbum(album);

        String success = getResources().getString(R.string.album_create_popup__status_success);
        showSuccessMessage(success);

        analytics.logEvent("album_create", null);
        Intent intent = new Intent();
        // Finishes with an intent that carries no extras, so the caller learns only that an album
        // was made, not which one.
        finishWithResult(intent);
    }

    @Override
    protected void onInputChanged(String albumName, boolean androidAlbum) {
        // An empty name hides any earlier name-taken warning and disables submit.
        if (albumName.length() == 0) {
            hideNameTakenWarning();
            disableSubmitButton();
            return;
        }

        // The name-taken check runs only when the Android-album flag is set. It compares the
        // lower-cased input, so "Trips" is looked up as "trips" and matches only if the set holds
        // that exact lower-case string.
        if (androidAlbum && existingAlbumNames.contains(albumName.toLowerCase())) {
            showNameTakenWarning();
            disableSubmitButton();
            return;
        }

        hideNameTakenWarning();
        enableSubmitButton();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        volumeName = intent.getStringExtra("EXTRA_KEY_INPUT_VOLUME_NAME");
        // The names are copied into a HashSet so that each contains() call on a keystroke is a
        // hash lookup rather than a scan of a list.
        existingAlbumNames = new HashSet<>(App.getLibrary().getAlbumNames(volumeName));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh builder is filled and applied on every resume, so the dialog text is set up
        // again each time the activity comes back to the foreground.
        PopupDialogBuilder builder = new PopupDialogBuilder();

        String title = getResources().getString(R.string.library_album_create_popup__title);
        builder.setTitle(title);

        String placeholder = getResources().getString(R.string.library_album_create_popup__album_name_placeholder);
        builder.setPlaceholder(placeholder);

        String checkboxLabel = getResources().getString(R.string.library_album_create_popup__create_android_album_label);
        builder.setCheckboxLabel(checkboxLabel);

        String positiveLabel = getResources().getString(R.string.library_album_create_popup__create_button);
        builder.setPositiveLabel(positiveLabel);

        String negativeLabel = getResources().getString(R.string.library_album_create_popup__cancel_button);
        builder.setNegativeLabel(negativeLabel);

        // The checkbox is forced on and locked, so the user cannot turn off the Android-album
        // option from this dialog.
        checkBox.setChecked(true);
        checkBox.setEnabled(false);

        applyDialogConfig(builder);
    }
}
