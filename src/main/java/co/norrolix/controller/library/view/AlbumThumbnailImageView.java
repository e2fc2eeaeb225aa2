/*
 * Shows one album photo's thumbnail using three child views: an image that Picasso loads from a
 * thumbnail file, a placeholder filled by a background task's bitmap, and a not-found view. bind
 * decides whether to reset and reload. loadThumbnail then either shows not-found or starts both
 * the Picasso load and a ThumbnailLoadTask, whose callback feeds showBitmap. The album and photo
 * fields are shared state: they pick the file to load and let late callbacks from an earlier
 * binding be ignored. The children are looked up by id on every call, so the inflated layout must
 * contain them before any method runs.
 */
package co.norrolix.controller.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.norrolix.R;
import co.norrolix.model.album.Album;
import co.norrolix.model.album.Album2;
import co.norrolix.app.App;
import co.norrolix.service.BitmapCallback;
import co.norrolix.service.ThumbnailLoadTask;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.RejectedExecutionException;

public class AlbumThumbnailImageView extends RelativeLayout {

    /**
     * The current binding; bind sets both to null when given a null argument.
     */
    private Album album;
    /**
     * Compared by reference both in bind and in the load callback to tell the current photo from
     * an earlier one.
     */
    private Album2 photo;
    /**
     * The task started for the current photo. Its callback sets this back to null, but only if the
     * photo is still bound when the result arrives.
     */
    ThumbnailLoadTask loadTask;

    public AlbumThumbnailImageView(Context context) {
        super(context);
    }

    public AlbumThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True once the Picasso target holds any drawable. startLoadTask and showBitmap check this to
     * skip work once the full thumbnail is in place.
     */
    public boolean isThumbnailLoaded() {
        return getThumbnailView().getDrawable() != null;
    }

    public ImageView getThumbnailView() {
        return (ImageView) findViewById(R.id.album_photo_thumbnail_image_view);
    }

    public ImageView getPlaceholderView() {
        return (ImageView) findViewById(R.id.album_photo_thumbnail_placeholder_image_view);
    }

    public View getNotFoundView() {
        return findViewById(R.id.album_photo_thumbnail_not_found_view);
    }

    /**
     * Compares by reference, so rebinding the same objects keeps the current images and starts no
     * load, while a distinct but equal object reloads. A null album or photo clears the binding
     * and shows not-found.
     */
    public void bind(final Album album, final Album2 photo) {
        if (album == null || photo == null) {
            this.album = null;
            this.photo = null;
            showNotFound();
        } else if (this.album != album || this.photo != photo) {
            // Images are cleared before the new pair is stored, so the previous photo's picture
            // does not stay visible while the new one loads.
            clearImages();
            this.album = album;
            this.photo = photo;
            loadThumbnail();
        }
    }

    public void showNotFound() {
        clearImages();
        getPlaceholderView().setVisibility(INVISIBLE);
        getThumbnailView().setVisibility(INVISIBLE);
        getNotFoundView().setVisibility(VISIBLE);
    }

    /**
     * The bitmap goes into the placeholder view, not the thumbnail view. A null bitmap is dropped,
     * and so is one that arrives after the Picasso image is already showing.
     */
    public void showBitmap(final Bitmap bitmap) {
        if (bitmap == null || isThumbnailLoaded()) {
            return;
        }

        getPlaceholderView().setImageBitmap(bitmap);
    }

    public void loadThumbnail() {
        // A null file means no thumbnail exists for this album and photo, and the not-found view
        // is shown instead.
        final File file = App.getPhotoStore().getThumbnailFile(album, photo);

        if (file == null) {
            showNotFound();
        } else {
            getNotFoundView().setVisibility(INVISIBLE);
            getPlaceholderView().setVisibility(VISIBLE);
            getThumbnailView().setVisibility(VISIBLE);

            // Picasso loads asynchronously, so isThumbnailLoaded may still be false when
            // startLoadTask checks it next, and the task then starts as well.
            showFile(file);

            startLoadTask();
        }
    }

    public void startLoadTask() {
        if (photo == null || isThumbnailLoaded()) {
            return;
        }

        // Captures the photo requested now. If bind has switched to another photo by the time the
        // callback runs, the result is ignored, so a slow task cannot paint an old image into a
        // reused view.
        final Album2 requested = photo;
        loadTask = new ThumbnailLoadTask(
                photo,
                new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        if (requested != photo) {
                            return;
                        }
                        loadTask = null;
                        showBitmap(bitmap);
                    }
                }
        );

        try {
            // Runs on the shared thread pool so several cells can load at once. If the executor
            // rejects the task, no bitmap arrives and the cell keeps whatever Picasso loads.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (RejectedExecutionException e) {

        }
    }

    public void showFile(final File file) {
        final ImageView thumbnailView = getThumbnailView();
        // fit() sizes the decode to the view's measured bounds, and centerCrop fills those bounds,
        // cropping whatever overflows.
        Picasso.with(App.getContext())
                .load(file)
                .fit()
                .centerCrop()
                .into(thumbnailView);
    }

    /**
     * Only the drawables are cleared; callers set the visibility of the views themselves.
     */
    public void clearImages() {
        clearPlaceholder();
        clearThumbnail();
    }

    public void clearPlaceholder() {
        final ImageView placeholderView = getPlaceholderView();
        if (placeholderView.getDrawable() != null) {
            placeholderView.setImageDrawable(null);
        }
    }

    public void clearThumbnail() {
        final ImageView thumbnailView = getThumbnailView();
        if (thumbnailView.getDrawable() != null) {
            thumbnailView.setImageDrawable(null);
        }
    }
}
