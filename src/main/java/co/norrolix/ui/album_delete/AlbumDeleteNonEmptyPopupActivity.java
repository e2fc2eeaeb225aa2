package co.norrolix.ui.album_delete;

import app.base.BaseActivity;

import app.delete.DeleteHelper;
import app.delete.DeleteListener;

import app.media.Bucket;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import co.norrolix.app.App;

/**
 * Launches the delete helper's system delete request for a non-empty bucket. The result is
 * RESULT_OK only when the helper reports the deletion happened.
 */
public class AlbumDeleteNonEmptyPopupActivity extends BaseActivity implements DeleteListener
{
	private DeleteHelper deleteHelper;
	/**
	 * This is set before the request is launched, so returning to onResume after the system prompt
	 * does not launch it a second time.
	 */
	private boolean launched;

	// Activity result launcher for the delete confirmation
	private final androidx.activity.result.c_2 resultLauncher =
			this.C2(new d.e_2(),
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

	private void handleDeleteResult(androidx.activity.result.a_2 result)
	{
		if (result.b() == Activity.RESULT_OK)
		{
			if (this.deleteHelper.wasDeleted())
			{
				this.finishDeleted();
			}
			else
			{
				// The prompt was accepted but nothing was deleted, so the activity finishes
				// without setting a result.
				this.finish();
			}
		}
		else if (result.b() == Activity.RESULT_CANCELED)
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
		if (bucket == null)
		{
			// Without a bucket there is nothing to delete. The return skips creating deleteHelper.
			this.finish();
			return;
		}

		this.deleteHelper = App.getFactory().createDeleteHelper(bucket);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The helper is attached on every resume and detached in onStop, so it holds this listener
		// only between the two.
		this.deleteHelper.attach(this);

		if (!this.launched)
		{
			// With no assets, the activity finishes before any request is launched.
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

		this.deleteHelper.detach();
	}
}
