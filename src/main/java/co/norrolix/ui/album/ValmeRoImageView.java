/*
 * Displays one asset as a page: a quick placeholder bitmap loaded off the main thread into an
 * ImageView, and the full image in a zoomable SubsamplingScaleImageView, with an error view
 * alongside. setWindowSizePx and setAsset must come before loading, since both loads read the
 * window size and the asset. setAsset cancels any pending placeholder load and resets visibility;
 * a CancellationSignal identity check drops bitmaps from superseded loads. Clicks are routed to
 * the three child views.
 */
package co.norrolix.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.norrolix.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import imageload.ImageLoader;

import java.util.concurrent.RejectedExecutionException;

import media.Asset;

public class ValmeRoImageView extends RelativeLayout {

    private Size windowSizePx;
    private Asset asset;

    private ImageLoader.PlaceholderTask loadTask;
    private CancellationSignal cancelSignal;

    public ValmeRoImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Max zoom is twice the smaller window-to-image ratio, unless the image fills the window both
     * ways, which gives 2. With a 1080x1920 window: 4000x3000 gives ratios 0.27 and 0.64, so 2;
     * 500x400 gives 2.16 and 4.8, so 4.32; 800x2000 gives 1.35 and 0.96, so 1.92.
     */
    private static float computeMaxScale(Size imageSize, Size windowSize) {
        float sx = 1.0f * windowSize.getWidth() / (1.0f * imageSize.getWidth());
        float sy = 1.0f * windowSize.getHeight() / (1.0f * imageSize.getHeight());
        float s;
        if (sx <= 1.0 && sy <= 1.0) {
            s = 2.0f;
        }
        else if (sx < sy) {
            s = 2.0f * sx;
        }
        else {
            s = 2.0f * sy;
        }
        return s;
    }

    /**
     * Always 1, whatever the sizes.
     */
    private static float computeMinScale(Size imageSize, Size windowSize) {
        return 1.0f;
    }

    /**
     * Clearing loadTask and cancelSignal marks the load as finished, so a later setAsset has
     * nothing to cancel.
     */
    private void showPlaceholderBitmap(Bitmap bitmap) {
        this.loadTask = null;
        this.cancelSignal = null;

        this.getPlaceholderView().setVisibility(View.VISIBLE);
        this.getPlaceholderView().setAdjustViewBounds(false);
        this.getPlaceholderView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.getPlaceholderView().setImageBitmap(bitmap);
    }

    /**
     * Falls back to the placeholder, loading it if empty, before hiding and recycling the zoom
     * view's image.
     */
    public void recycleImage() {
        this.showPlaceholder();
        this.getZoomImageView().setVisibility(View.INVISIBLE);
        this.getZoomImageView().recycle();
    }

    protected View getErrorView() {
        return this.findViewById(R.id.album_fullscreen_error_message_text_view);
    }

    protected SubsamplingScaleImageView getZoomImageView() {
        return this.findViewById(R.id.album_fullscreen_zoom_image_view);
    }

    protected ImageView getPlaceholderView() {
        return this.findViewById(R.id.album_fullscreen_image_placeholder);
    }

    public void startPlaceholderImageLoad() {
        final CancellationSignal signal = new CancellationSignal();
        this.cancelSignal = signal;

        // The callback compares this.cancelSignal with the signal captured here, so a result
        // arriving after setAsset or a newer load is ignored.
        ImageLoader.PlaceholderTask task = new ImageLoader.PlaceholderTask(
                this.asset,
                this.windowSizePx,
                bitmap -> { if (this.cancelSignal == signal) this.showPlaceholderBitmap(bitmap); },
                this.cancelSignal);
        this.loadTask = task;

        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (RejectedExecutionException e) {
            Log.e("co.norrolix.ui.ValmeRoImageView", "startPlaceholderImageLoad() exceeded execute thread pool limit");
        }
    }

    /**
     * Image size comes from the asset info, not the decoded bitmap; orientation follows EXIF and
     * the image is read from the asset URI.
     */
    public void loadFullImage() {
        Size imageSize = new Size(this.asset.getInfo().getWidth(), this.asset.getInfo().getHeight());
        float minScale = computeMinScale(imageSize, this.windowSizePx);
        float maxScale = computeMaxScale(imageSize, this.windowSizePx);

        final SubsamplingScaleImageView imageView = getZoomImageView();
        imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        imageView.setVisibility(View.VISIBLE);
        imageView.setMinScale(minScale);
        imageView.setMaxScale(maxScale);
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {
            }

            @Override
            public void onPreviewLoadError(Exception error) {
            }

            @Override
            public void onImageLoadError(Exception error) {
            }

            @Override
            public void onTileLoadError(Exception error) {
            }

            @Override
            public void onPreviewReleased() {
            }
        });
        imageView.setImage(ImageSource.uri(this.asset.getUri()));
    }

    public void showPlaceholder() {
        this.getPlaceholderView().setVisibility(View.VISIBLE);

        if (this.getPlaceholderView().getDrawable() == null) {
            this.startPlaceholderImageLoad();
        }
    }

    /**
     * Switching assets leaves the zoom view visible and the placeholder hidden and empty, so
     * showPlaceholder will load for the new asset.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
        if (this.cancelSignal != null) {
            this.cancelSignal.cancel();
        }
        this.loadTask = null;
        this.cancelSignal = null;
        this.getPlaceholderView().setImageDrawable(null);
        this.getZoomImageView().setVisibility(View.VISIBLE);
        this.getPlaceholderView().setVisibility(View.INVISIBLE);
        this.getErrorView().setVisibility(View.INVISIBLE);
    }

    /**
     * Forwarded to the three children instead of set on this layout, so taps on whichever child is
     * showing reach the listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.getZoomImageView().setOnClickListener(listener);
        this.getPlaceholderView().setOnClickListener(listener);
        this.getErrorView().setOnClickListener(listener);
    }

    public void setWindowSizePx(Size size) {
        this.windowSizePx = size;
    }
}
