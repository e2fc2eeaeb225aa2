/*
 * Deletes a bucket's assets after the user confirms them in a system-owned screen. onCreate reads
 * the bucket from the intent and builds a FolderPresenter for it. onResume attaches this activity
 * as the presenter's listener and, once per activity instance, launches the presenter's delete
 * PendingIntent through the registered launcher. The launcher's callback turns the confirmation
 * outcome into this activity's result and finishes it.
 */
package co.norrolix.ui.album_delete;

import base.BaseActivity;

import app.folder.FolderPresenter;
import app.delete.DeleteListener;

import app.media.Bucket;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import co.norrolix.app.App;

public class AlbumDeleteNonEmptyPopupActivity extends BaseActivity implements DeleteListener
{
	private FolderPresenter deleteHelper;
	/**
	 * Set once startDelete runs, so onResume does not launch a second request when the activity
	 * returns to the foreground after the confirmation screen closes.
	 */
	private boolean launched;

	// Activity result launcher for the delete confirmation
	private final androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> resultLauncher =
			this.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),
					result -> handleDeleteResult(result));

	// -------------------------------------------------------------------------
	// Delete result
	// -------------------------------------------------------------------------

	private void finishCancelled()
	{
		this.setResult(Activity.RESULT_CANCELED);

		// Finish the activity
		this.finish();
	}

	private void finishDeleted()
	{
		this.setResult(Activity.RESULT_OK);
		this.finish();
	}

	private void handleDeleteResult(androidx.activity.result.ActivityResult result)
	{
		// RESULT_OK from the confirmation screen is not passed on by itself: wasDeleted decides,
		// and if it is false the activity finishes with the default result.
		if (result.getResultCode() == Activity.RESULT_OK)
		{
			if (this.deleteHelper.wasDeleted())
			{
				this.finishDeleted();
			}
			else
			{
				this.finish();
			}
		}
		else if (result.getResultCode() == Activity.RESULT_CANCELED)
		{
			this.finishCancelled();
		}
	}

	// -------------------------------------------------------------------------
	// Operations
	// -------------------------------------------------------------------------

	protected void startDelete(String reason)
	{
		this.launched = true;

		PendingIntent pendingIntent = this.deleteHelper.createDeleteIntent();
		launchIntent(resultLauncher, pendingIntent);
	}

	// -------------------------------------------------------------------------
	// Lifecycle
	// -------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bucket bucket = (Bucket) this.getIntent().getSerializableExtra("EXTRA_KEY_INPUT_BUCKET");
		// Without a bucket there is nothing to delete, so the activity finishes at once.
		if (bucket == null)
		{
			this.finish();
			return;
		}

		this.deleteHelper = App.getContainer().createFolderPresenter(bucket);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		this.deleteHelper.attach(this);

		if (!this.launched)
		{
			// An empty folder ends the activity without showing any confirmation and without
			// setting a result.
			if (!this.deleteHelper.hasAssets())
			{
				this.finish();
				return;
			}

			this.startDelete(null);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Pairs with the attach in onResume, so the presenter drops this listener while the
		// activity is stopped.
		this.deleteHelper.detach();
	}
}
