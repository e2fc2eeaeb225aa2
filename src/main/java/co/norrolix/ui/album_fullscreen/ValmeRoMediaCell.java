/*
 * Displays one media item, either as a zoomable SubsamplingScaleImageView for images or on a
 * TextureView driven by a PlayerController for videos. A thumbnail placeholder ImageView is loaded
 * in the background. setAsset chooses which view is visible; refreshDisplay then decodes the full
 * image or creates the player, and attachSurface waits for the texture before creating it. Player
 * callbacks are checked against the current asset and forwarded to the CardItem listener when one
 * is set. clearAsset and clearListener release the player, and cancelPlaceholderLoad stops a
 * pending thumbnail load.
 */
package co.norrolix.ui.album_fullscreen;

import valmero.CardItem;

import app.media.MediaItem;
import res.ViewIds;
import app.util2.ImageFitCalculator;

import mediaplayer.PlayerController;
import mediaplayer.PlayerListener;

import media.store.MediaStoreService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import co.norrolix.app.App;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.concurrent.RejectedExecutionException;

public class ValmeRoMediaCell extends RelativeLayout implements PlayerListener
{
	/**
	 * Both fields are set together in startPlaceholderLoad and cleared together in showPlaceholder
	 * once the thumbnail arrives.
	 */
	private MediaStoreService.ThumbnailTask loadTask;
	private CancellationSignal cancelSignal;

	private CardItem listener;

	/**
	 * Must be set before refreshDisplay, loadFullImage or showFullImage, which dereference it. It
	 * is null after clearAsset, and onLayout then skips positioning.
	 */
	public MediaItem asset;
	/**
	 * Must be set through setWindowSizePx before showFullImage, whose scale limits read its width
	 * and height.
	 */
	private Size windowSize;
	private PlayerController mediaPlayer;

	public ValmeRoMediaCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initialize();
	}

	private void notifyPlayerReady()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerReady();
		}
	}

	private void notifyPlayerRestarted()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerRestarted();
		}
	}

	private void notifyPlayerResumed()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerResumed();
		}
	}

	private void notifyPlayerSeek(int currentTime)
	{
		if (this.listener != null)
		{
			// The asset's duration is narrowed to int, so the listener gets both times as ints.
			this.listener.onPlayerSeek(currentTime, (int) this.asset.getInfo().getDuration());
		}
	}

	private void notifyPlayerStarted()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerStarted();
		}
	}

	private void showPlaceholder(Bitmap image)
	{
		this.loadTask = null;
		this.cancelSignal = null;

		this.getPlaceholderView().setVisibility(View.VISIBLE);
		this.getPlaceholderView().setAdjustViewBounds(false);
		this.getPlaceholderView().setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.getPlaceholderView().setImageBitmap(image);
	}

	// Allows zooming to twice the scale at which the image fits the window
	private static float computeMaxScale(Size image, Size window)
	{
		// Each ratio is window size over image size on one side; a value above 1 means the image
		// is smaller than the window on that side.
		float widthScale = window.getWidth() * 1.0f / (image.getWidth() * 1.0f);
		float heightScale = window.getHeight() * 1.0f / (image.getHeight() * 1.0f);
		float minScale;

		// If the image is at least as large as the window on both sides, the limit is a flat 2.
		// Otherwise it is twice the smaller ratio. For example, a 500x1000 image in a 1000x1500
		// window gives ratios 2.0 and 1.5, so the limit is 3.0. When only one side overflows, the
		// smaller ratio is below 1 and the limit falls below 2.
		if (!((widthScale <= 1.0) && (heightScale <= 1.0)))
		{
			if (widthScale < heightScale)
			{
				minScale = widthScale * 2.0f;
			}
			else
			{
				minScale = heightScale * 2.0f;
			}
		}
		else
		{
			minScale = 2.0f;
		}

		return minScale;
	}

	private static float computeMinScale(Size image, Size window)
	{
		return 1.0f;
	}

	private SubsamplingScaleImageView getImageView()
	{
		return this.findViewById(ViewIds.imageView);
	}

	private ImageView getPlaceholderView()
	{
		return this.findViewById(ViewIds.placeholderView);
	}

	private TextureView getVideoView()
	{
		return this.findViewById(ViewIds.videoView);
	}

	private void initialize()
	{

	}

	private void notifyPlayerEnded()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerEnded();
		}
	}

	private void notifyPlayerError()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerError();
		}
	}

	private void notifyPlayerLoading()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerLoading();
		}
	}

	private void notifyPlayerPaused()
	{
		if (this.listener != null)
		{
			this.listener.onPlayerPaused();
		}
	}

	private void notifyPlayerProgress(int currentTime)
	{
		if (this.listener != null)
		{
			this.listener.onPlayerProgress(currentTime, (int) this.asset.getInfo().getDuration());
		}
	}

	@Override
	public void onProgress(PlayerController player, long currentPosition, long duration)
	{
		// Events from a controller whose source is not this cell's asset are dropped. After
		// clearAsset the asset is null, equals returns false, and every event is dropped. The same
		// guard opens each PlayerListener callback in this class.
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerProgress((int) currentPosition);
	}

	public void attachSurface()
	{
		TextureView textureView = this.getVideoView();

		// If the texture is not available yet, a listener starts loadFullImage once it becomes
		// available; otherwise loading starts at once.
		if (!textureView.isAvailable())
		{
			textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
			{
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
				{
					ValmeRoMediaCell.this.loadFullImage();
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
				{
				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
				{
					// Returning false leaves releasing the SurfaceTexture to the app rather than
					// to the TextureView.
					return false;
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture surface)
				{
				}
			});

		}
		else
		{
			this.loadFullImage();
		}
	}

	public void clearAsset()
	{
		this.asset = null;
		this.cancelPlaceholderLoad();
		this.releasePlayer();
	}

	public void refreshDisplay()
	{
		// The two checks are independent, so an item that is neither image nor video gets nothing
		// loaded.
		if (this.asset.isImage())
		{
			this.showFullImage();
		}
		if (this.asset.isVideo())
		{
			this.loadFullImage();
		}
	}

	public void clearListener()
	{
		this.listener = null;

		this.releasePlayer();
	}

	public void seekPlayerTo(int currentTime)
	{
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.seekTo(currentTime);
		}
	}

	public void showPlaceholderView()
	{
		this.getPlaceholderView().setVisibility(View.VISIBLE);

		// The thumbnail is requested only when the placeholder has no drawable, so an already
		// loaded thumbnail is reused.
		if (this.getPlaceholderView().getDrawable() == null)
		{
			this.startPlaceholderLoad();
		}
	}

	public void loadFullImage()
	{
		if (this.asset.isVideo())
		{
			// Any earlier controller is released before a new one replaces it, so repeated calls
			// from attachSurface and refreshDisplay leave a single live controller in the field.
			if (this.mediaPlayer != null)
			{
				this.mediaPlayer.release();
			}

			this.mediaPlayer = App.getContainer().createPlayerController(this.asset);
			this.mediaPlayer.attach(this);
			// prepare only starts loading; the texture is handed over in onReady.
			this.mediaPlayer.prepare(this.getContext());
		}
	}

	@Override
	public void onEnded(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerEnded();
	}

	public void pausePlayer()
	{
		if (this.mediaPlayer != null)
		{
			// Calls togglePlayback, so the effect depends on the player's current state.
			this.mediaPlayer.togglePlayback();
		}
	}

	@Override
	public void onStart(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerStarted();
	}

	@Override
	public void onResume(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerResumed();
	}

	@Override
	public void onReady(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		TextureView textureView = this.getVideoView();
		// If the texture is not available yet the player is not started here, but the listener
		// still gets onPlayerReady.
		if (textureView.isAvailable())
		{
			this.mediaPlayer.startWithSurface(textureView.getSurfaceTexture());
		}

		this.notifyPlayerReady();
	}

	@Override
	public void onRestart(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerRestarted();
	}

	public void cancelPlaceholderLoad()
	{
		// Does nothing when no thumbnail load is pending.
		if (this.cancelSignal != null)
		{
			this.cancelSignal.cancel();
			this.loadTask = null;
		}
	}

	public void releasePlayer()
	{
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	public void releaseImage()
	{
		// The placeholder is made visible, and loaded if it is empty, before the full image is
		// hidden and its resources recycled.
		this.showPlaceholderView();
		this.getImageView().setVisibility(INVISIBLE);
		this.getImageView().recycle();
	}

	protected View getPlaceholderIcon()
	{
		return this.findViewById(ViewIds.placeholderIcon);
	}

	@Override
	public void onLoading(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerLoading();
	}

	@Override
	public void onSeek(PlayerController player, long targetPosition, long duration)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerSeek((int) targetPosition);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		if (this.asset == null)
		{
			return;
		}

		View view = this.getVideoView();
		// Math.abs keeps the size positive whatever the edge order. The video view gets the bounds
		// ImageFitCalculator fits to the asset's size inside this cell, rather than filling the
		// cell.
		int width = Math.abs(right - left);
		int height = Math.abs(bottom - top);
		ImageFitCalculator.Bounds bounds = ImageFitCalculator.calculate(new ImageFitCalculator.Dimensions(width, height), new ImageFitCalculator.Dimensions(this.asset.getInfo().getWidth(), this.asset.getInfo().getHeight()));
		view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	public boolean isPlayerPlaying()
	{
		if (this.mediaPlayer == null)
		{
			return false;
		}

		return this.mediaPlayer.isPlaying();
	}

	public void startPlaceholderLoad()
	{
		this.cancelSignal = new CancellationSignal();
		// The callback shows the thumbnail and clears both load fields.
		this.loadTask = new MediaStoreService.ThumbnailTask(this.asset, this.windowSize, image ->
		{
			this.showPlaceholder(image);
		}, this.cancelSignal);

		// A full thread pool rejects the task; the rejection is logged and the placeholder is left
		// as it is.
		try
		{
			this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
		catch (RejectedExecutionException ignore)
		{
			Log.e("ValmeRoMediaCell", "startPlaceholderImageLoad() exceeded execute thread pool limit");
		}
	}

	@Override
	public void onError(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerError();
	}

	public void setAsset(MediaItem asset)
	{
		this.asset = asset;
		// The placeholder and its icon start hidden for each new asset; showPlaceholderView brings
		// the placeholder back when it is needed.
		this.getPlaceholderView().setVisibility(View.INVISIBLE);
		this.getPlaceholderIcon().setVisibility(INVISIBLE);

		View videoView = this.getVideoView();
		View imageView = this.getImageView();

		// An item that is neither image nor video leaves both views as they were.
		if (asset.isImage())
		{
			imageView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.INVISIBLE);
		}
		else if (asset.isVideo())
		{
			imageView.setVisibility(View.INVISIBLE);
			videoView.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(CardItem listener)
	{
		this.listener = listener;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		// The listener goes to the child views instead of the layout itself, so taps on the image,
		// the placeholder or the icon all reach it.
		this.getImageView().setOnClickListener(listener);
		this.getPlaceholderView().setOnClickListener(listener);
		this.getPlaceholderIcon().setOnClickListener(listener);
	}

	public void setWindowSizePx(@NonNull Size size)
	{
		this.windowSize = size;
	}

	public void showFullImage()
	{
		Size image = new Size(this.asset.getInfo().getOrientedWidth(), this.asset.getInfo().getOrientedHeight());
		float minScale = computeMinScale(image, this.windowSize);
		float maxScale = computeMaxScale(image, this.windowSize);

		SubsamplingScaleImageView imageView = this.getImageView();
		// EXIF orientation is applied, which matches the oriented width and height used to compute
		// the scale limits.
		imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
		imageView.setVisibility(View.VISIBLE);
		imageView.setMinScale(minScale);
		imageView.setMaxScale(maxScale);
		imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener()
		{
			@Override
			public void onReady()
			{

			}

			@Override
			public void onImageLoaded()
			{

			}

			@Override
			public void onPreviewLoadError(Exception e)
			{

			}

			@Override
			public void onImageLoadError(Exception e)
			{

			}

			@Override
			public void onTileLoadError(Exception e)
			{

			}

			@Override
			public void onPreviewReleased()
			{

			}
		});

		// The image view decodes straight from the item's content URI; each image event callback
		// above is empty.
		imageView.setImage(ImageSource.uri(this.asset.getContentUri()));
	}

	@Override
	public void onPaused(PlayerController player)
	{
		if (!player.getSource().equals(this.asset))
		{
			return;
		}

		this.notifyPlayerPaused();
	}
}
