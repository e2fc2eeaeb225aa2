/*
 * Sets up the shared text-input popup for naming a new album. The save button stays disabled while
 * the name is empty or already in use. On submit it creates the album and finishes with that
 * album's bucket id. onResume reloads the existing album names and reapplies the popup config, so
 * the duplicate check picks up albums created elsewhere since the last resume.
 */
package co.norrolix.ui.main.inbox;

import android.content.Intent;

import co.norrolix.R;
import co.norrolix.app.App;

import java.util.HashSet;
import java.util.Set;

import gallery.AlbumRef;
import popup.PopupConfig;
import popup.TextInputPopupActivity;
import util.PopupUtils;

public class InboxSaveToAlbumPopupActivity extends TextInputPopupActivity {
    private Set<String> albumNames = App.getAlbumNameCache().getNames();
    /**
     * Filled in onResume, which runs before any typing can trigger onAlbumNameChanged.
     */
    private Set<String> existingAlbumNames;

    @Override
    protected void onAlbumNameChanged(String albumName, boolean checkboxChecked) {
        if (albumName.length() == 0) {
            disableSubmitButton();
            return;
        }
        // The match is exact and case-sensitive: with an album named Trips, typing trips is still
        // allowed.
        if (existingAlbumNames.contains(albumName)) {
            showNameTakenWarning();
            disableSubmitButton();
        } else {
            hideNameTakenWarning();
            enableSubmitButton();
        }
    }

    @Override
    protected void onAlbumSubmitted(String albumName, boolean copySelected) {
        PopupUtils.prepare();
        showLoadingStatus(getResources().getString(R.string.inbox_save_to_album_popup_status_loading));
        disableInputs();
        // createAlbum returns the new reference directly, and its bucket id goes back to the
        // caller under the BUCKET_ID extra.
        AlbumRef albumRef = App.getGallery().createAlbum(albumName);
        showSuccessStatus(getResources().getString(R.string.inbox_save_to_album_popup_status_success));
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BUCKET_ID", albumRef.getBucketId());
        finishWithResult(resultIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focus is requested on every start and released on every stop.
        nameInput.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        nameInput.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        existingAlbumNames = new HashSet<>(App.getGallery().getAlbumNames());
        PopupConfig popupLayout = new PopupConfig();
        popupLayout.setTitle(getResources().getString(R.string.inbox_save_to_album_popup_title));
        popupLayout.setPlaceholder(getResources().getString(R.string.inbox_save_to_album_popup_album_name_placeholder));
        popupLayout.setCheckboxLabel(getResources().getString(R.string.inbox_save_to_album_popup_checkbox_label));
        popupLayout.setSaveButtonText(getResources().getString(R.string.inbox_save_to_album_popup_save_button));
        popupLayout.setCancelButtonText(getResources().getString(R.string.inbox_save_to_album_popup_cancel_button));
        optionCheckbox.setChecked(true);
        // The checkbox is forced checked and locked, so the user cannot change that option here.
        optionCheckbox.setEnabled(false);
        applyConfig(popupLayout);
    }
}
