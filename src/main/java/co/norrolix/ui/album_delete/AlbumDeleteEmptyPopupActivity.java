package co.norrolix.ui.album_delete;

import app.media.Bucket;

import res.StringIds;

import app.ui.DialogActivity;
import app.ui.DialogInfo;

import co.norrolix.app.App;

/**
 * Dialog that confirms an album delete. Confirming succeeds only when the bucket store reports the
 * bucket empty.
 */
public class AlbumDeleteEmptyPopupActivity extends DialogActivity
{
	private Bucket bucket;

	@Override
	protected void onResume()
	{
		super.onResume();

		// This is read again on every resume. It stays null if the intent has no such extra.
		this.bucket = (Bucket) this.getIntent().getSerializableExtra("EXTRA_KEY_BUCKET");

		DialogInfo dialogInfo = new DialogInfo();
		dialogInfo.setTitle(this.getResources().getString(StringIds.titleRes));
		dialogInfo.setSubtitle(this.getResources().getString(StringIds.subtitleRes));
		dialogInfo.setPositiveText(this.getResources().getString(StringIds.positiveRes));
		dialogInfo.setNegativeText(this.getResources().getString(StringIds.negativeRes));
		this.bindData(dialogInfo);
	}

	@Override
	protected void onConfirm(boolean dontAskAgain)
	{
		this.showEmptyPopup();
	}

	/**
	 * Displays progress and tries to delete the given {@link Bucket}.
	 * If successful, success is shown and the dialog is confirmed.
	 * If not, an error is shown and the buttons are re-enabled.
	 */
	protected void showEmptyPopup()
	{
		this.showProgress(this.getResources().getString(StringIds.progressRes));
		// Buttons stay disabled through the check. They are re-enabled only on failure; on success
		// the dialog confirms without them.
		this.disableButtons();

		// Check if it actually successful
		if (App.getGalleryModel().deleteBucket(this.bucket))
		{
			// If successful, show success and go
			this.showSuccess(this.getResources().getString(StringIds.successRes));
			this.confirm();
		}
		else
		{
			// If not, show an error and enable buttons
			this.showError(this.getResources().getString(StringIds.errorRes));
			this.enableButtons();
		}
	}
}
