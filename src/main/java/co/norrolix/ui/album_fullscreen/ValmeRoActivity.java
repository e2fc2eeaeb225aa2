/*
 * Shows a bucket's media items one page at a time in full screen and reacts to the view's page,
 * tap and player callbacks. onCreate builds a MediaSource from the intent's bucket and start
 * index, then a ValmeRoView over it. refreshCounter keeps the title, the one-based position, the
 * info control and the zoom button in step with the current page. Delete and move each go through
 * a system PendingIntent: the request object is kept in a field while its launcher runs, executed
 * only on RESULT_OK, and cleared afterwards. After either change the view moves to a valid page,
 * or the activity finishes with RESULT_OK once the source is empty.
 */
package co.norrolix.ui.album_fullscreen;

import source.MediaSource;

import events.AnalyticsEvents;

import base.BaseActivity;

import app.asset.AssetPresenter;

import app.dialog.MoveDialog;

import app.media.Bucket;
import app.media.MediaItem;

import app.pendingintent.PendingIntentAction;

import res.AnimRes;
import res.StringIds;

import valmero.ValmeRoPresenter;
import valmero.ValmeRoView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.norrolix.app.App;

public class ValmeRoActivity extends BaseActivity
	implements ValmeRoPresenter
{
	private MediaSource mediaSource;

	private ValmeRoView presenter;

	/**
	 * Each request is held between its launch and its result so the callback can execute that same
	 * object; each is null before the first launch and after its result arrives.
	 */
	private AssetPresenter deleteRequest;
	private PendingIntentAction moveRequest;

	// Activity result launchers
	private final androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> deleteLauncher =
			registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),
					result -> onDeleteResult(result));
	/**
	 * Both launchers are registered in field initializers, so they exist before the activity is
	 * created, as registerForActivityResult requires.
	 */
	private final androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> moveLauncher =
			registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),
					result -> onMoveResult(result));

	// -------------------------------------------------------------------------
	// Move
	// -------------------------------------------------------------------------

	private void startMove(MediaItem asset, Bucket bucket)
	{
		// Each move builds a new request that replaces any earlier one; onMoveResult reads it back
		// from this field.
		this.moveRequest = App.getContainer().createPendingIntentAction(asset, bucket);
		PendingIntent pendingIntent = this.moveRequest.createPendingIntent();
		launchIntent(moveLauncher, pendingIntent);
	}

	private void refreshCounter()
	{
		// Set title and position
		this.presenter.setTitle(this.mediaSource.getTitle());
		// Pages are zero-based but the shown position is one-based: page 0 of a 5-item source
		// shows as 1 of 5.
		int currentPosition = this.presenter.getCurrentPage() + 1;
		int totalItems = this.mediaSource.getCount();
		this.presenter.showPosition(currentPosition, totalItems);

		MediaItem asset = this.currentAsset();
		// Info is shown only for a video; a null item hides it too.
		if ((asset != null) && asset.isVideo())
		{
			this.presenter.showInfo();
		}
		else
		{
			this.presenter.hideInfo();
		}

		if (this.mediaSource.canZoom())
		{
			this.presenter.showZoomButton();
		}
		else
		{
			this.presenter.hideZoomButton();
		}
	}

	// -------------------------------------------------------------------------
	// Result handlers
	// -------------------------------------------------------------------------

	private void onDeleteConfirmed()
	{
		// The count is read only after execute, so it reflects whatever the request changed in the
		// source.
		this.deleteRequest.execute();

		analytics.logEvent("album_asset_delete", null);

		int currentPosition = this.presenter.getCurrentPage();
		int totalItems = this.mediaSource.getCount();
		// When the current index equals the count, it steps back one. For example, page 4 with a
		// count of 4 afterwards shows page 3.
		if (currentPosition == totalItems)
		{
			currentPosition -= 1;
		}

		// With an empty source the index would be 0 and then -1, so the viewer closes with
		// RESULT_OK instead of showing a page.
		if (totalItems == 0)
		{
			this.finishWithResult();
		}
		else
		{
			// refreshCounter runs after the page switch, so the title, position and controls
			// describe the new page.
			this.presenter.resetZoom();
			this.presenter.showPage(currentPosition);
			this.refreshCounter();
		}
	}

	private void onMoveConfirmed()
	{
		// Uses the same index clamp and empty check as onDeleteConfirmed, with the count read
		// after execute.
		this.moveRequest.execute();

		analytics.logEvent("album_asset_move", null);

		int currentPosition = this.presenter.getCurrentPage();
		int totalItems = this.mediaSource.getCount();

		if (currentPosition == totalItems)
		{
			currentPosition -= 1;
		}

		if (totalItems == 0)
		{
			this.finishWithResult();
		}
		else
		{
			this.presenter.resetZoom();
			this.presenter.showPage(currentPosition);
			this.refreshCounter();
		}
	}

	private MediaItem currentAsset()
	{
		// Maps the view's current page index directly to the source's item, with no bounds check
		// here.
		int currentPage = this.presenter.getCurrentPage();
		return this.mediaSource.getItem(currentPage);
	}

	private void showFavoriteAction()
	{
		App.dispatchAppEvent(AnalyticsEvents.zoomStarted());
	}

	private void trackBufferingEnded()
	{
		App.dispatchAppEvent(AnalyticsEvents.bufferingEnded());
	}

	private void trackZoomLoaded()
	{
		App.dispatchAppEvent(AnalyticsEvents.zoomLoaded());
	}

	private void trackLoadingFinished()
	{
		App.dispatchAppEvent(AnalyticsEvents.loadingFinished());
	}

	private void trackZoomReset()
	{
		App.dispatchAppEvent(AnalyticsEvents.zoomReset());
	}

	private void trackZoomPanned()
	{
		App.dispatchAppEvent(AnalyticsEvents.zoomPanned());
	}

	private void trackBufferingStarted()
	{
		App.dispatchAppEvent(AnalyticsEvents.bufferingStarted());
	}

	private void onDeleteResult(androidx.activity.result.ActivityResult result)
	{
		// Any result other than RESULT_OK leaves the item untouched. The field is cleared in every
		// case, so the request is not kept after its result.
		if (Activity.RESULT_OK == result.getResultCode())
		{
			this.onDeleteConfirmed();
		}
		this.deleteRequest = null;
	}

	private void onMoveResult(androidx.activity.result.ActivityResult result)
	{
		if (Activity.RESULT_OK == result.getResultCode())
		{
			this.onMoveConfirmed();
		}
		this.moveRequest = null;
	}

	// -------------------------------------------------------------------------
	// Navigation
	// -------------------------------------------------------------------------

	private void showInfoDialog()
	{
		MediaItem asset = this.currentAsset();
		Bucket bucket = this.mediaSource.getBucket();
		MoveDialog dialog = new MoveDialog(this, asset, bucket);
		// The move starts from the dismiss listener, so closing the dialog with no selected bucket
		// ends the flow with nothing launched.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				Bucket targetBucket = dialog.getSelectedBucket();

				if (targetBucket == null)
				{
					return;
				}

				startMove(asset, targetBucket);
			}
		});
		dialog.show();
	}

	private void startDelete()
	{
		MediaItem asset = this.currentAsset();
		// The request is built for the item on the current page at the moment delete is asked for.
		this.deleteRequest = App.getContainer().createAssetPresenter(asset);
		PendingIntent pendingIntent = this.deleteRequest.createPendingIntent();
		launchIntent(deleteLauncher, pendingIntent);
	}

	// -------------------------------------------------------------------------
	// Presenter callbacks
	// -------------------------------------------------------------------------

	@Override
	public void onPageChanged(int position)
	{
		MediaItem asset = this.currentAsset();
		if ((asset != null) && asset.isVideo())
		{
			this.presenter.showInfo();
		}
		else
		{
			this.presenter.hideInfo();
		}
		// The seek bar restarts on every page change. refreshCounter then repeats the info check
		// along with the title and position.
		this.presenter.resetSeekBar();

		this.refreshCounter();
	}

	@Override
	public void onImageTapped()
	{
		this.presenter.toggleControls();
	}

	@Override
	public void onPlayerPaused()
	{
		this.presenter.showUnfavorite();
		this.showFavoriteAction();
	}

	@Override
	public void onPlayerSeek(long currentTime, long totalTime)
	{
		// Both times are narrowed from long to int here; onPlayerProgress already receives ints.
		this.presenter.updateTime((int) currentTime, (int) totalTime);
	}

	@Override
	public void onPreviousRequested()
	{
		this.shareCurrentAsset();
	}

	@Override
	public void onPlayerRestarted()
	{
		this.presenter.showFavorite();

		this.trackZoomReset();
	}

	@Override
	public void onSeekStarted()
	{

	}

	@Override
	public void onPlayerEnded()
	{
		this.presenter.showUnfavorite();

		this.trackZoomLoaded();
	}

	@Override
	public void onMoreRequested()
	{
		this.startDelete();
	}

	@Override
	public void onLeftRequested()
	{
		this.finishWithResult();
	}

	@Override
	public void onZoomRequested()
	{
		this.showInfoDialog();
	}

	@Override
	public void onPlayerProgress(int currentTime, int totalTime)
	{
		this.presenter.updateTime(currentTime, totalTime);

		this.trackZoomPanned();

		// On every progress tick the favorite control follows the view's zoom state, not the
		// player's state.
		if (this.presenter.isZoomed())
		{
			this.presenter.showFavorite();
		}
		else
		{
			this.presenter.showUnfavorite();
		}
	}

	@Override
	public void onFavoriteRequested()
	{
		if (this.presenter.isZoomed())
		{
			this.presenter.showFavorite();
		}
		else
		{
			this.presenter.showUnfavorite();
		}
	}

	@Override
	public void onPlayerLoading()
	{

	}

	@Override
	public void onSeekTo(long percentile)
	{
		this.presenter.onSeek(percentile);
	}

	@Override
	public void onPlayerStarted()
	{
		this.presenter.showFavorite();

		this.trackBufferingStarted();
	}

	// -------------------------------------------------------------------------
	// Result
	// -------------------------------------------------------------------------

	protected void finishWithResult()
	{
		// RESULT_OK is set both when the user leaves and when the source became empty after a
		// delete or move.
		this.setResult(Activity.RESULT_OK);

		// Finish the activity
		this.finish();

		// Animate out
		this.overridePendingTransition(AnimRes.exit, AnimRes.exit);
	}

	@Override
	public void onPlayerReady()
	{
		this.trackBufferingEnded();
	}

	// -------------------------------------------------------------------------
	// Lifecycle
	// -------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Missing extras fall back to a null bucket and a start index of 0, and both are passed as
		// they are to createMediaSource.
		Bucket bucket = (Bucket) this.getIntent().getSerializableExtra("EXTRA_KEY_INPUT_BUCKET");
		int startIndex = this.getIntent().getIntExtra("START_INDEX", 0);

		this.mediaSource = App.getContainer().createMediaSource(bucket, startIndex);
		// The view gets this activity as its callback target. refreshCounter runs last because it
		// needs both presenter and mediaSource set.
		this.presenter = new ValmeRoView(this, this.mediaSource);

		this.refreshCounter();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	// -------------------------------------------------------------------------
	// Share
	// -------------------------------------------------------------------------

	protected void shareCurrentAsset()
	{
		MediaItem asset = this.currentAsset();
		// Sends the item's content URI with its MIME type through a system chooser titled from
		// shareTitleRes.
		Uri contentUri = asset.getContentUri();

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		shareIntent.setType(asset.getInfo().getMimeType());
		this.startActivity(Intent.createChooser(shareIntent, this.getResources().getString(StringIds.shareTitleRes)));
	}

	@Override
	public void onPlayerResumed()
	{
		this.presenter.showFavorite();

		this.trackLoadingFinished();
	}

	@Override
	public void onPlayerError()
	{

	}
}
