/*
 * Full-screen view for one asset, made of a placeholder image, a zoomable subsampling image view
 * and an error message, each found among its children by id. The caller sets the window size and
 * the asset first. showPlaceholder then starts a background thumbnail load if the placeholder is
 * empty, and loadFullImage points the zoom view at the asset's cached image URI with scale limits
 * derived from the image and window sizes. A CancellationSignal shared by setAsset, each new load
 * and the load callback lets a newer load or asset change cancel an older load.
 */
package co.norrolix.ui.library.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.norrolix.R;
import co.norrolix.app.App;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.concurrent.RejectedExecutionException;

import image.ImageLoader;

import model.Asset;

public class ValmeRoImageView extends RelativeLayout {
    private Asset asset;
    /**
     * Read by both the thumbnail load and the scale limits, so setWindowSizePx has to come before
     * either.
     */
    private Size windowSize;

    /***********************************************************************************************
     * Background load fields
     **********************************************************************************************/

    private ImageLoader.LoadTask loadTask;
    /**
     * Replaced by each new load, and reset to null by the load callback and by setAsset.
     */
    private CancellationSignal cancellationSignal;

    public ValmeRoImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /***********************************************************************************************
     * Scaling
     **********************************************************************************************/

    private static float computeMaxScale(@NonNull Size imageSize, @NonNull Size windowSize) {
        float widthRatio = windowSize.getWidth() * 1.0f / (imageSize.getWidth() * 1.0f);
        float heightRatio = windowSize.getHeight() * 1.0f / (imageSize.getHeight() * 1.0f);

        // If the image is at least as big as the window in both dimensions, then we default
        // back to 2.0f
        if (widthRatio <= 1.0 && heightRatio <= 1.0) {
            return 2.0f;
        }

        // Otherwise the smaller ratio is doubled. A 540x960 image in the same window gives 2.0 and
        // 2.0 and a limit of 4, while a 540x3000 image gives 2.0 and 0.64 and a limit of 1.28.
        if (widthRatio < heightRatio) {
            return widthRatio * 2.0f;
        } else {
            return heightRatio * 2.0f;
        }
    }

    private static float computeMinScale(@NonNull Size imageSize, @NonNull Size windowSize) {
        return 1.0f;
    }

    /***********************************************************************************************
     * Image loading
     **********************************************************************************************/

    /**
     * Called by the ImageLoader.LoadTask with the loaded bitmap
     */
    private void showPlaceholderBitmap(@NonNull Bitmap bitmap) {
        // Both fields are cleared first, so a later setAsset or load does not cancel a load that
        // has already delivered its bitmap.
        loadTask = null;
        cancellationSignal = null;

        getPlaceholderImageView().setVisibility(VISIBLE);
        getPlaceholderImageView().setAdjustViewBounds(false);
        getPlaceholderImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        getPlaceholderImageView().setImageBitmap(bitmap);
    }

    public void clearImages() {
        // Showing the placeholder first can start a new thumbnail load when it has no drawable,
        // before the zoom view is hidden and its image recycled.
        showPlaceholder();
        getZoomImageView().setVisibility(INVISIBLE);
        getZoomImageView().recycle();
    }

    protected View getErrorMessageView() {
        return findViewById(R.id.album_fullscreen_error_message_text_view);
    }

    protected SubsamplingScaleImageView getZoomImageView() {
        return findViewById(R.id.album_fullscreen_zoom_image_view);
    }

    protected ImageView getPlaceholderImageView() {
        return findViewById(R.id.album_fullscreen_image_placeholder);
    }

    /**
     * Launches a thumbnail load. When the load is complete, the placeholder is updated
     */
    public void startPlaceholderImageLoad() {
        if (cancellationSignal != null) {
            // The signal of a load still in flight is cancelled before a fresh signal is created
            // and handed to the new task.
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        loadTask = new ImageLoader.LoadTask(
            asset,
            windowSize,
            this::showPlaceholderBitmap,
            cancellationSignal
        );

        try {
            loadTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            );
        } catch (RejectedExecutionException e) {
            Log.e("co.norrolix.ui.ValmeRoImageView", "startPlaceholderImageLoad() exceeded execute thread pool limit");
        }
    }

    public void loadFullImage() {
        // Uses the asset's media dimensions, so the asset must be set first. For example, a
        // 2000x1000 asset in a 1080x1920 window gives ratios 0.54 and 1.92, so the max scale is
        // 1.08 and the min scale is 1.
        Size sizePx = new Size(asset.getMediaInfo().getWidth(), asset.getMediaInfo().getHeight());

        float scaleMin = computeMinScale(sizePx, windowSize);
        float scaleMax = computeMaxScale(sizePx, windowSize);

        SubsamplingScaleImageView scalePreviewImageView = getZoomImageView();

        scalePreviewImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        scalePreviewImageView.setVisibility(VISIBLE);
        scalePreviewImageView.setMinScale(scaleMin);
        scalePreviewImageView.setMaxScale(scaleMax);
        scalePreviewImageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {
            }

            @Override
            public void onPreviewLoadError(Exception e) {
            }

            @Override
            public void onImageLoadError(Exception e) {
            }

            @Override
            public void onTileLoadError(Exception e) {
            }

            @Override
            public void onPreviewReleased() {
            }
        });

        ImageSource is = ImageSource.uri(App.getImageCache().getUri(asset));

        scalePreviewImageView.setImage(is);
    }

    /***********************************************************************************************
     * Changing state
     **********************************************************************************************/

    /**
     * Configure UI to show the loading placeholder or wait for the cached thumbnail
     */
    public void showPlaceholder() {
        getPlaceholderImageView().setVisibility(VISIBLE);

        // A placeholder that already has a drawable is left alone, so repeated calls do not
        // reload; setAsset clears the drawable so the next call loads again.
        if (getPlaceholderImageView().getDrawable() == null) {
            startPlaceholderImageLoad();
        }
    }

    /***********************************************************************************************
     * Getters/Setters
     **********************************************************************************************/

    public void setAsset(@Nullable Asset asset) {
        // Changing the asset cancels a pending placeholder load, clears the placeholder bitmap and
        // switches visibility. It does not start a load.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            loadTask = null;
        }
        getPlaceholderImageView().setImageDrawable(null);
        this.asset = asset;

        getZoomImageView().setVisibility(VISIBLE);
        getPlaceholderImageView().setVisibility(INVISIBLE);
        getErrorMessageView().setVisibility(INVISIBLE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Clicks are forwarded to the three children instead of this layout, because super is not
        // called.
        getZoomImageView().setOnClickListener(listener);
        getPlaceholderImageView().setOnClickListener(listener);
        getErrorMessageView().setOnClickListener(listener);
    }

    public void setWindowSizePx(Size windowSize) {
        this.windowSize = windowSize;
    }
}
