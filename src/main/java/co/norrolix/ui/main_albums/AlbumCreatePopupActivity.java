/*
 * Dialog screen that collects a new album name, blocks names already in use, and on confirm
 * creates the album through the gallery model. onCreate reads the intent extra and loads the set
 * of existing names once. onResume fills the dialog texts and locks the check box on. Each input
 * change then re-validates against that set, and onConfirm creates the bucket and closes the
 * dialog with an empty result intent.
 */
package co.norrolix.ui.main_albums;

import android.content.Intent;
import android.os.Bundle;

import app.media.Bucket;
import app.ui.EditDialogActivity;
import app.ui.EditInfo;
import res.StringIds;
import util.KeyboardUtil;

import co.norrolix.app.App;

import java.util.Set;

public class AlbumCreatePopupActivity extends EditDialogActivity {

    private String albumName;
    /**
     * Loaded once in onCreate; onInputChanged looks up the lowercased input, so a match also needs
     * the stored entries to be lowercase.
     */
    private Set existingAlbumNames;

    @Override
    protected void onInputChanged(String input, boolean checked) {
        // disable confirm button when input is empty
        if (input.length() == 0) {
            disablePositive();
            return;
        }

        // An unchecked box skips the duplicate test. Because onResume forces the box checked and
        // disabled, typing "Trips" is rejected whenever "trips" is in the set.
        if (!checked || !existingAlbumNames.contains(input.toLowerCase())) {
            resetInput();
            enablePositive();
            return;
        }

        // highlight input
        highlightInput();
        // disable confirm button
        disablePositive();

    }

    @Override
    protected void onConfirm(String input, boolean checked) {
        KeyboardUtil.hide(this.input);

        showProgress(getResources().getString(StringIds.albumCreating));

        // create new album
        Bucket album = App.getGalleryModel().findBucket(albumName, input);
        App.getGalleryModel().updateBucket(album);

        // show message
        showWarning(getResources().getString(StringIds.albumCreated));

        // send events for tracking
        analytics.logEvent("album_create", null);

        confirm(new Intent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        albumName = intent.getStringExtra("EXTRA_KEY_INPUT_VOLUME_NAME");
        existingAlbumNames = App.getGalleryModel().getAlbumNames(albumName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EditInfo info = new EditInfo();
        info.setTitle(getResources().getString(StringIds.albumCreateTitle));
        info.setHint(getResources().getString(StringIds.albumCreateHint));
        info.setExtraText(getResources().getString(StringIds.albumCreateExtra));
        info.setPositiveText(getResources().getString(StringIds.albumCreatePositive));
        info.setNegativeText(getResources().getString(StringIds.albumCreateNegative));

        // Checked and disabled together, so the user cannot switch off the duplicate-name check.
        checkBox.setChecked(true);
        checkBox.setEnabled(false);

        bindData(info);
    }
}
