/*
 * Displays one gallery asset as a draggable card image, and moves, fades, scales and rotates it
 * from drag values passed in from outside. Loading runs on two paths at once: a background
 * placeholder task and a Picasso request, both sized to the container size, so
 * setCardContainerViewSizePx must be called before loadFinalImage. The placeholder fills the view
 * only while it is still empty, and cancelLoads stops both paths. Every drag transform places the
 * card relative to startX and startY, which setOriginPosition records.
 */
package co.norrolix.ui.main.inbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.util.Log;
import android.util.Size;

import androidx.appcompat.widget.AppCompatImageView;

import co.norrolix.app.App;

import com.squareup.picasso.Picasso;

import java.util.concurrent.RejectedExecutionException;

import imaging.PlaceholderLoader;

import gallery.Asset;

public class InboxCardView extends AppCompatImageView {
    /**
     * Origin that the drag offsets are subtracted from; setOriginPosition sets it.
     */
    public float startX;
    public float startY;
    private Asset galleryAsset;
    private Size containerSize;
    private PlaceholderLoader.Task placeholderTask;
    private CancellationSignal cancellationSignal;
    /**
     * Set once by loadFinalImage and never cleared in this class, so a card starts its loads at
     * most once.
     */
    private boolean finalImageLoading = false;

    public InboxCardView(Context context, Asset galleryAsset) {
        super(context);
        this.galleryAsset = galleryAsset;
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(10, 20, 10, 20);
    }

    public Asset getGalleryAsset() {
        return galleryAsset;
    }

    public void cancelLoads() {
        cancelPlaceholderLoad();
        cancelPicassoRequest();
    }

    public void cancelPicassoRequest() {
        Picasso.get().cancelRequest(this);
    }

    public void cancelPlaceholderLoad() {
        // Both fields must be set. After the placeholder callback or an earlier cancel has cleared
        // them, this does nothing.
        if (placeholderTask != null && cancellationSignal != null) {
            cancellationSignal.cancel();
            placeholderTask = null;
            cancellationSignal = null;
        }
    }

    public void loadFinalImage() {
        // The full size image is only requested once per card
        if (finalImageLoading) {
            Log.v("InboxCardView", "loadFullsizeImage() debounced");
            return;
        } else {
            finalImageLoading = true;
        }

        startPlaceholderImageLoad();
        startFullsizeImageLoad();
    }

    public void startFullsizeImageLoad() {
        Uri imageUri = App.getMediaUriResolver().resolveUri(galleryAsset);
        float targetRotation = galleryAsset.getMetadata().getRotationDegrees();
        Picasso.get().load(imageUri)
                .rotate(targetRotation)
                .resize(containerSize.getWidth(), containerSize.getHeight())
                .centerInside()
                .into(this);
    }

    public void startPlaceholderImageLoad() {
        cancellationSignal = new CancellationSignal();
        // The callback runs onPlaceholderLoaded, which clears both fields before it touches the
        // image.
        placeholderTask = new PlaceholderLoader.Task(galleryAsset, containerSize, bitmap -> onPlaceholderLoaded(bitmap), cancellationSignal);
        try {
            placeholderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (RejectedExecutionException e) {
            Log.e("InboxCardView", "startPlaceholderImageLoad() exceeded execute thread pool limit");
        }
    }

    private void onPlaceholderLoaded(Bitmap bitmap) {
        placeholderTask = null;
        cancellationSignal = null;
        // Only show the placeholder if no image has been set yet
        if (getDrawable() == null) {
            setImageBitmap(bitmap);
        }
    }

    public void applyFadeScale(float x, float y) {
        // Alpha falls as y rises and is capped only at 1. For example, y = 0.5 gives alpha 0.5 and
        // scale 0.9. A negative y keeps alpha at 1 and pushes scale above 1.
        float alpha = (1f - y) + 0;
        float scale = (1-y) * 0.19999999f + 0.8f;
        if (alpha > 1) {
            alpha = 1;
        }
        setAlpha(alpha);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void applyClampedFadeScale(float x, float y) {
        // Same mapping, but alpha rises with y and is clamped to 0..1. For example, y = 0.25 gives
        // alpha 0.25 and scale 0.85.
        float alpha = y + 0;
        float scale = (y) * 0.19999999f + 0.8f;
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        setAlpha(alpha);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void applyLeftDrag(float dragX, float ratio) {
        setX(startX - dragX);
        setAlpha(1);
    }

    public void applyRightDrag(float dragX, float ratio) {
        setX(startX - dragX);
        setAlpha(1);
    }


    public void applyPartialLeftDrag(float dragX, float ratio) {
        // Moves the card only 15% of the drag: a dragX of 200 shifts it 30 px left.
        setX(startX - (dragX * 0.15f));
        setAlpha(1);
    }

    public void applyVerticalDrag(float dragX, float dragY, float ratio) {
        // The card follows the finger vertically at half speed.
        setY(startY - (dragY * 0.5f));
    }

    public void applyRotationDrag(float x, float y, float ratio) {
        float newX = startX - x;
        float newY = startY - y;
        // Tilts 12 degrees per 800 px of y, so y = 400 tilts 6 degrees and a negative y tilts the
        // other way.
        float rotation = 12.0f * y / 800.0f;
        setX(newX);
        setY(newY);
        setRotation(rotation);
        float scaleAmount = y * 0.0006f;
        // Both branches shrink the card by |y| * 0.0006, because a negative y makes scaleAmount
        // negative. So y = 400 and y = -400 both give scale 0.76.
        if (y > 0) {
            setScaleX(1.0f - scaleAmount);
            setScaleY(1.0f - scaleAmount);
        } else {
            setScaleX(1.0f + scaleAmount);
            setScaleY(1.0f + scaleAmount);
        }
    }

    public void setOriginPosition(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setCardContainerViewSizePx(Size size) {
        containerSize = size;
    }
}
