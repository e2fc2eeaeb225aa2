/*
 * Shows one media item as a grid cell. Binding an item starts two loads at once: a quick
 * placeholder bitmap from a background ThumbnailTask on the AsyncTask thread pool, and the full
 * image from Picasso, resized and center-cropped to the grid size. Each load draws into its own
 * image view. Binding a different item cancels both loads and empties both views first. Style
 * methods switch between plain, selected-border and overlay looks, and a label shows a formatted
 * duration. setGridSizePx must be called before binding, because both loads read the size.
 */
package co.norrolix.ui.component;

import app.media.MediaItem;
import res.ColorRes;
import res.ViewIds;
import app.util2.DurationFormatter;
import media.store.MediaStoreService;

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
import android.widget.TextView;

import co.norrolix.app.App;

import com.squareup.picasso.Picasso;

import java.util.concurrent.RejectedExecutionException;

public class MediaThumbnailView extends RelativeLayout {

    /**
     * This holds the currently bound item. bindAsset compares against it to skip rebinding an
     * equal item.
     */
    private MediaItem asset;
    /**
     * This is the target pixel size for both loads and must be set before bindAsset.
     */
    private Size gridSize;

    /**
     * This and loadSignal are non-null together only while a placeholder load is pending, and are
     * cleared on cancel or on completion.
     */
    private MediaStoreService.ThumbnailTask imageLoadTask;
    private CancellationSignal loadSignal;

    public MediaThumbnailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    public void cancelImageRequest() {
        ImageView imageView = getImageView();
        Picasso.get().cancelRequest(imageView);
    }

    public void cancelAllLoads() {
        cancelQuickLoad();
        cancelImageRequest();
    }

    public void cancelQuickLoad() {
        // This does nothing when no placeholder load is pending, for example after
        // onPlaceholderLoaded has already cleared both fields.
        if(imageLoadTask != null && loadSignal != null) {
            Log.i("co.norrolix.ui.MediaThumbnailView", "Cancel quick image load");
            loadSignal.cancel();
            imageLoadTask = null;
            loadSignal = null;
        }
    }

    public void clearImage() {
        ImageView imageView = getImageView();

        if(imageView.getDrawable() != null) {
            imageView.setImageDrawable(null);
        }
    }

    public void clearAllImages() {
        clearImage();
        clearPlaceholderImage();
    }

    public void clearPlaceholderImage() {
        ImageView placeholderView = getPlaceholderView();

        if(placeholderView.getDrawable() != null) {
            placeholderView.setImageDrawable(null);
        }
    }

    public void setOverlayVisible(boolean visibility) {

        View overlayView = findViewById(ViewIds.thumbnailOverlay);

        if(visibility) {
            overlayView.setVisibility(VISIBLE);
        } else {
            overlayView.setVisibility(INVISIBLE);
        }
    }

    protected View getLoadingView() {
        return findViewById(ViewIds.thumbnailLoading);
    }

    protected ImageView getPlaceholderView() {
        return (ImageView)findViewById(ViewIds.thumbnailPlaceholder);
    }

    protected ImageView getImageView() {
        return (ImageView)findViewById(ViewIds.thumbnailImage);
    }

    public void hideLoading() {
        getLoadingView().setVisibility(INVISIBLE);
    }

    public boolean bindAsset(MediaItem asset) {

        // A first bind skips cleanup. Binding an equal item returns false and keeps the current
        // images and loads. A different item, or null, cancels both loads and empties both image
        // views first.
        if(this.asset != null) {

            if(this.asset.equals(asset)) {
                return false;
            }

            cancelAllLoads();
            clearAllImages();
        }

        this.asset = asset;

        // Null is stored, so the next bind skips cleanup. The loading indicator is shown and false
        // is returned, with no load started.
        if(asset == null) {
            Log.w("co.norrolix.ui.MediaThumbnailView", "LoadAssetNullInput");
            showLoading();
            return false;
        }

        // True is returned only on this path, where loads were actually started.
        hideLoading();
        startImageLoad();

        return true;
    }

    public void onPlaceholderLoaded(Bitmap bitmap) {
        // Clearing the pending-load fields first makes a later cancelQuickLoad a no-op for a load
        // that has already finished.
        this.loadSignal = null;
        this.imageLoadTask = null;
        setPlaceholderBitmap(bitmap);
    }

    public void setDefaultStyle() {
        View overlayView = findViewById(ViewIds.thumbnailOverlay);
        overlayView.setVisibility(INVISIBLE);
        setPadding(0,0,0,0);
        setBackgroundColor(App.getAppContext().getResources().getColor(ColorRes.defaultBackground));
    }

    public void setSelectedStyle() {
        View overlayView = findViewById(ViewIds.thumbnailOverlay);
        overlayView.setVisibility(INVISIBLE);
        // Padding of 6 pixels on each side exposes the background color as a border around the
        // image.
        setPadding(6,6,6,6);
        setBackgroundColor(App.getAppContext().getResources().getColor(ColorRes.selectedBorder));
    }

    public void setOverlayStyle() {
        View overlayView = findViewById(ViewIds.thumbnailOverlay);
        overlayView.setVisibility(VISIBLE);
        setPadding(0,0,0,0);
        setBackgroundColor(App.getAppContext().getResources().getColor(ColorRes.defaultBackground));
    }

    public void showLoading() {
        View loadingView = getLoadingView();
        loadingView.setVisibility(VISIBLE);
    }

    public void loadThumbnail() {

        ImageView imageView = getImageView();

        // cancelImageRequest can stop this request because Picasso cancels by target view.
        Picasso.get()
            .load(asset.getContentUri())
            .resize(gridSize.getWidth(), gridSize.getHeight())
            .centerCrop()
            .into(imageView);
    }

    public void startImageLoad() {
        // The placeholder task is started before the Picasso request, and both then run
        // concurrently.
        startPlaceholderImageLoad();
        loadThumbnail();
    }

    public void setDuration(long duration) {
        TextView textView = (TextView) findViewById(ViewIds.thumbnailDuration);

        // A duration of zero hides and empties the label. Any other value is shown through
        // DurationFormatter.
        if(duration == 0) {
            textView.setVisibility(INVISIBLE);
            textView.setText("");
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(DurationFormatter.format(duration));
        }
    }

    public void setGridSizePx(Size size) {
        this.gridSize = size;
    }

    public void startPlaceholderImageLoad() {
        // A fresh signal is created for each load and handed to the task, so cancelQuickLoad stops
        // exactly this load.
        this.loadSignal = new CancellationSignal();
        imageLoadTask = new MediaStoreService.ThumbnailTask(
                asset,
                gridSize,
                this::onPlaceholderLoaded,
                loadSignal
        );

        try {
            // The shared pool may reject the task when it is full. The error is only logged, so no
            // placeholder appears, but startImageLoad still goes on to the Picasso load.
            imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (RejectedExecutionException e) {
            Log.e("co.norrolix.ui.MediaThumbnailView", "startPlaceholderImageLoad() exceeded execute thread pool limit");
        }
    }

    public void setPlaceholderBitmap(Bitmap bitmap) {
        getPlaceholderView().setImageBitmap(bitmap);
    }
}
