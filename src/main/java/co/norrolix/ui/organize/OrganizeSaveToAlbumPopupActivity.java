/*
 * Dialog that asks for an album name on one storage volume. onResume reads the volume name from
 * the intent, loads the set that typed names are checked against, and fills in the dialog text.
 * onInputChanged enables the positive button only for non-empty text that is not in that set. On
 * confirm it shows progress, looks up the bucket for the volume and name, dispatches an analytics
 * key event and returns the bucket to the caller as a result extra.
 */
package co.norrolix.ui.organize;

import app.media.Bucket;

import android.content.Intent;

import app.ui.EditDialogActivity;
import app.ui.EditInfo;

import res.StringIds;

import events.KeyEvent;
import events.AnalyticsEvent;

import co.norrolix.app.App;

import java.util.Set;

public class OrganizeSaveToAlbumPopupActivity extends EditDialogActivity
{
    /**
     * Raw set filled from getAssetIds in onResume; onInputChanged refuses any text it already
     * contains.
     */
    private Set existingAlbumNames;
    private String volumeName;

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloaded on every resume, so the duplicate check reflects the gallery model as of the
        // latest return to this screen.
        volumeName = getIntent().getStringExtra("EXTRA_KEY_INPUT_VOLUME_NAME");

        existingAlbumNames = App.getGalleryModel().getAssetIds(volumeName);

        EditInfo info = new EditInfo();
        info.setTitle(getResources().getString(StringIds.organize_save_to_album_title));

        info.setHint(getResources().getString(StringIds.organize_save_to_album_hint));
        info.setExtraText(getResources().getString(StringIds.organize_save_to_album_extra));
        info.setPositiveText(getResources().getString(StringIds.organize_save_to_album_positive));
        info.setNegativeText(getResources().getString(StringIds.organize_save_to_album_negative));
        // The checkbox is forced on and locked, so the user cannot change it in this dialog.
        checkBox.setChecked(true);
        checkBox.setEnabled(false);
        bindData(info);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Focus the input field
        input.requestFocus();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        input.clearFocus();
    }

    @Override
    protected void onConfirm(String text, boolean removeMedia)
    {
        showProgress(getResources().getString(StringIds.organize_save_to_album_progress));

        // Disable the buttons while the album is being created
        disableButtons();

        Bucket newBucket = App.getGalleryModel().findBucket(volumeName, text);

        // Report the album creation event
        openCreateAlbum();

        showWarning(getResources().getString(StringIds.organize_save_to_album_done));

        finishWithAlbum(newBucket);
    }

    private void openCreateAlbum()
    {
        App.dispatchKeyEvent(
                this,
                new KeyEvent(
                        AnalyticsEvent.ALBUM_CREATE));
    }

    /**
     * Empty text disables confirm. Text found in existingAlbumNames highlights the field and also
     * disables confirm; anything else clears the highlight and enables it. Matching is exact,
     * through Set.contains on the whole text.
     */
    @Override
    protected void onInputChanged(String text, boolean removeMedia)
    {
        int length = text.length();

        // Request positive button for more than 0 length
        if (length == 0) {
            disablePositive();
        }
        else if (existingAlbumNames.contains(text)) {
            highlightInput();
            disablePositive();
        }
        else {
            resetInput();
            enablePositive();
        }
    }

    private void finishWithAlbum(Bucket bucket)
    {
        Intent data = new Intent();
        // The caller reads the bucket back from the result intent under this key.
        data.putExtra("EXTRA_KEY_RESULT_ALBUM_BUCKET", bucket);
        confirm(data);
    }
}
