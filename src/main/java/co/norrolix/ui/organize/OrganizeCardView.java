package co.norrolix.ui.organize;

import res.DrawableIds;

import res.ViewIds;

import app.context.DebugConfig;

import app.media.MediaItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.organize.model.OrganizeItem;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import app.util2.ImageFitCalculator;

import java.util.concurrent.RejectedExecutionException;

import media.store.MediaStoreService;

/**
 * A single card in the organize stack. It shows either a gallery asset or a promo, and positions
 * its children itself in onLayout rather than through RelativeLayout rules.
 */
public class OrganizeCardView extends RelativeLayout
{
    private static final String TAG = "OrganizeCardView";

    public float originX;
    public float originY;
    private Size viewSize;
    private Size cardContainerSize;

    private RelativeLayout backgroundLayout;
    private ImageView loadingView;
    private AppCompatImageView photoView;
    private ViewGroup promoContainer;
    private ImageView promoImageView;

    private NativeAdView nativeAdView;
    private TextView titleView;

    private FrameLayout overlayFrame;
    private TextView debugLabel;

    private OrganizeDestination position;

    private MediaStoreService.ThumbnailTask placeholderTask;
    private CancellationSignal cancellationSignal;
    private boolean imageRequested = false;

    private OrganizeItem item;
    private View contentView;
    private OrganizeCardGestureTouchView gestureView;

    public OrganizeCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void cancelLoads()
    {
        cancelPlaceholderLoad();
        cancelImageLoad();
    }

    private void cancelPlaceholderLoad()
    {
        // Both fields are set together in startPlaceholderImageLoad and cleared together, so a
        // second call, or a call after the placeholder arrived, does nothing.
        if ((placeholderTask != null) && (cancellationSignal != null)) {
            cancellationSignal.cancel();
            placeholderTask = null;
            cancellationSignal = null;
        }
    }

    private void cancelImageLoad()
    {
        Picasso.get().cancelRequest(photoView);
    }

    public void enableGestures()
    {
        gestureView.setEnabled(true);
    }

    /**
     * Must run before loadImage, onCardCreated or the first layout pass, since those read item
     * and viewSize. Views are looked up here, so the card's children must already be inflated.
     */
    public void init(OrganizeItem otem, Size viewSize)
    {
        Log.d(TAG, "init()  width:" + viewSize.getWidth() + ", height:" + viewSize.getHeight());
        this.item = otem;
        this.viewSize = viewSize;

        bindViews();

        MediaItem asset = otem.getAsset();
        // Set the initial visibility
        setLoadingVisibility(asset);
        // Bind the initial view states
        bindNativeAd(otem.getNativeAd());
    }

    public OrganizeItem getItem()
    {
        return item;
    }

    private void setLoadingVisibility(MediaItem asset)
    {
        if (asset == null) {
            return;
        }

        // Cleared on every bind so a card reused for another item can request its image again.
        imageRequested = false;

        // The spinner is shown only for videos; photos start with it hidden.
        if (asset.isVideo()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        else {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public void loadImage()
    {
        Log.d(TAG, "loadImage()");
        MediaItem asset = item.getAsset();
        if (asset == null) {
            return;
        }
        // Only the first call per bind loads; later calls return until init runs again.
        if (imageRequested) {
            Log.d(TAG, "loadImage() already requested for asset: " + asset.getIdentifier().toString());
            return;
        }
        Log.d(TAG, "loadImage() executing for asset: " + asset.getIdentifier().toString());
        imageRequested = true;

        // The placeholder thumbnail and the full Picasso load run concurrently;
        // onPlaceholderLoaded leaves the view alone if the full image already arrived.
        startPlaceholderImageLoad(asset);
        loadCardImage(asset);
    }

    private void bindNativeAd(com.google.android.gms.ads.nativead.NativeAd native_ad)
    {
    }

    private void bindViews()
    {
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(10, 20, 10, 20);

        contentView =  findViewById(ViewIds.organize_card_content);
        backgroundLayout =  findViewById(ViewIds.organize_card_background);

        photoView =  findViewById(ViewIds.organize_card_image);
        loadingView =  findViewById(ViewIds.organize_card_loading);

        promoContainer =  findViewById(ViewIds.organize_card_promo_container);
        promoImageView =  findViewById(ViewIds.organize_card_promo_image);

        titleView =  findViewById(ViewIds.organize_card_title);
        overlayFrame = findViewById(ViewIds.organize_card_overlay);

        debugLabel =  findViewById(ViewIds.organize_card_debug_label);
        gestureView =  findViewById(ViewIds.organize_card_gesture_view);

        if (DebugConfig.isDebugMode()) {
            debugLabel.setVisibility(View.VISIBLE);
        }
        else {
            debugLabel.setVisibility(View.GONE);
        }
    }

    private void loadCardImage(MediaItem asset)
    {
        Uri dataUri = asset.getContentUri();
        float rotation = (float)asset.getInfo().getRotationDegrees();

        // Videos are loaded without rotation.
        if (asset.isVideo()) {
            rotation = 0.0f;
        }

        // centerInside keeps the aspect ratio within viewSize, e.g. a 4000x3000 photo in a
        // 1080x1920 view decodes to 1080x810.
        Picasso.get()
                .load(dataUri)
                .rotate(rotation)
                .resize(viewSize.getWidth(), viewSize.getHeight())
                .centerInside()
                .into(photoView)
        ;
    }

    private void startPlaceholderImageLoad(MediaItem asset)
    {
        // Create cancellation signal before creating ThumbnailTask that reads from it.
        cancellationSignal = new CancellationSignal();
        placeholderTask = new MediaStoreService.ThumbnailTask(
                asset,
                viewSize,
                bitmap -> onPlaceholderLoaded(bitmap),
                cancellationSignal
        );
        try {
            // If the pool rejects the task, no placeholder appears; the task and signal stay set,
            // so cancelLoads still fires the signal.
            placeholderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (RejectedExecutionException e) {
            Log.e("OrganizeCardView", "startPlaceholderImageLoad() exceeded execute thread pool limit");
        }
    }

    private void onPlaceholderLoaded(Bitmap bitmap)
    {
        // Cleared so a later cancelPlaceholderLoad does not signal a task that has already
        // finished.
        placeholderTask = null;
        cancellationSignal = null;
        // Skipped once Picasso has set a drawable, so the low-resolution thumbnail never replaces
        // the full image.
        if (photoView.getDrawable() == null) {
            photoView.setImageBitmap(bitmap);
        }
    }

    public void renderPromo()
    {
        Log.d(TAG, "renderPromo()");

        // Hide the background layout while the card shows a promo
        backgroundLayout.setVisibility(View.INVISIBLE);

        contentView.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.INVISIBLE);
        promoContainer.setVisibility(View.VISIBLE);

        Picasso.get()
                .load(DrawableIds.organize_card_promo)
                .resize(viewSize.getWidth(), viewSize.getHeight())
                .centerInside()
                .into(promoImageView)
        ;
    }

    public void setGestureListener(@NonNull DragListener listener)
    {
        gestureView.setGestureListener(listener);
    }

    public void setCardContainerViewSizePx(Size size)
    {
        cardContainerSize = size;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        final int width = Math.abs(r - l);
        final int height = Math.abs(b - t);

        // item is read here, so init must have run before the first layout.
        MediaItem asset = item.getAsset();

        if (asset != null) {
            // Fit the content view to the asset, swapping dimensions for rotated assets
            int assetWidth = asset.getInfo().getWidth();
            int assetHeight = asset.getInfo().getHeight();
            float rotation = (float)asset.getInfo().getRotationDegrees();
            // Only exact quarter turns swap dimensions, e.g. a 4000x3000 asset rotated 90 is
            // fitted as 3000x4000.
            if ((rotation == 90.0) || (rotation == 270.0) || (rotation == -90.0) || (rotation == -270.0)) {
                assetWidth = asset.getInfo().getHeight();
                assetHeight = asset.getInfo().getWidth();
            }

            var bounds = ImageFitCalculator.calculate(
                    new ImageFitCalculator.Dimensions(width, height),
                    new ImageFitCalculator.Dimensions(assetWidth, assetHeight));
            contentView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

        backgroundLayout.layout(0, 0, width, height);

        photoView.layout(0, 0, width, height);
        gestureView.layout(0, 0, width, height);
        overlayFrame.layout(0, 0, width, height);
        promoContainer.layout(0, 0, width, height);
        promoImageView.layout(0, 0, width, height);

        if (nativeAdView != null) {
            nativeAdView.layout(0, 0, width, height);
        }

        // A fixed 192x192 px square centered in the card, e.g. width 1080 gives left 444 and right
        // 636.
        loadingView.layout(width / 2 - 96, height / 2 - 96, width / 2 + 96, height / 2 + 96);
    }

    public void setOrigin(float x, float y)
    {
        originX = x;
        originY = y;
    }

    public void onCardCreated()
    {
        Log.d(TAG, "onCardCreated()");
        if (item.isGalleryAsset()) {
            loadImage();
        }
        else {
            renderPromo();
        }
    }

    public void onCardPlaced(OrganizeDestination position)
    {
        Log.d(TAG, "onCardPlaced() " + position.toString());
        this.position = position;
    }

    public void onCardMoveStart()
    {
        Log.d(TAG, "onCardMoveStart() Position:" + position);
    }

    public void onCardMoveEnd(OrganizeDestination endingPosition)
    {
        Log.d(TAG, "onCardMoveEnd() Start:" + position + ", End:" + endingPosition);
        position = endingPosition;
        // Promo cards re-render the promo after every move; gallery cards keep their image.
        if (!item.isGalleryAsset()) {
            renderPromo();
        }
    }

    public void applyDragTransform(float translationX, float translationY, float fadeFactor)
    {
        // Position is the origin minus the translation, so the card moves opposite to the sign of
        // the offsets.
        setX(originX - translationX);
        setY(originY - translationY);

        // 12 degrees per 800 px of vertical drag, e.g. translationY 400 tilts the card 6 degrees.
        float rotation = (12.0f * translationY) / 800.0f;
        setRotation(rotation);

        // Both branches give 1 - |translationY| * 0.0006, e.g. 500 px shrinks the card to 0.7; the
        // scale reaches 0 near 1667 px.
        if (translationY > 0) {
            float scale = 1.0f - translationY * 0.0006f;
            setScaleX(scale);
            setScaleY(scale);
        } else {
            float scale = 1.0f + translationY * 0.0006f;
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    /**
     * The card follows vertical drag at half the finger distance, e.g. 200 px moves it 100 px.
     */
    public void applyVerticalDrag(float translationX, float translationY, float fadeFactor)
    {
        // Move the card vertically
        setY(originY - (translationY * 0.5f));
    }

    /**
     * The card follows horizontal drag at 0.15 of the distance, e.g. 200 px moves it 30 px, at
     * full opacity.
     */
    public void applyHorizontalDrag(float translationX, float fadeFactor)
    {
        // Move the card horizontally
        setX(originX - (translationX * 0.15f));

        setAlpha(1.0f);
    }

    /**
     * Alpha tracks scaleFactor clamped to 0..1; scale goes from 0.8 at 0 to 1.0 at 1, e.g. 0.5
     * gives alpha 0.5 and scale 0.9.
     */
    public void applyClampedFade(float fadeFactor, float scaleFactor)
    {
        float desiredAlpha = scaleFactor + 0.0f;
        float desiredScale = 0.8f + ((1.0f - 0.8f) * scaleFactor);
        if (desiredAlpha > 1.0f) {
            desiredAlpha =  1.0f;
        }
        else if (desiredAlpha < 0.0f) {
            desiredAlpha =  0.0f;
        }
        setAlpha(desiredAlpha);
        setScaleX(desiredScale);
        setScaleY(desiredScale);
    }

    /**
     * The inverse of applyClampedFade: scaleFactor 0.25 gives progress 0.75, so alpha 0.75 and
     * scale 0.95. Alpha is capped at 1.
     */
    public void applyFadeScale(float fadeOpacity, float scaleFactor)
    {
        float progress = 1.0f - scaleFactor;
        float desiredAlpha = 0.0f + progress;
        float desiredScale = 0.8f + ((1.0f - 0.8f) * progress);
        if (desiredAlpha > 1.0f) {
            desiredAlpha =  1.0f;
        }
        setAlpha(desiredAlpha);
        setScaleX(desiredScale);
        setScaleY(desiredScale);
    }

    /**
     * Moves by the full translation and restores opacity; slideOutRight is identical, so direction
     * comes from the sign of translationX.
     */
    public void slideOutLeft(float translationX, float translationY)
    {
        // Move the card offscreen horizontally
        setX(originX - (translationX));

        // Restore the alpha
        setAlpha(1.0f);
    }

    public void slideOutRight(float translationX, float translationY)
    {
        // Move the card offscreen horizontally
        setX(originX - (translationX));

        // Restore the alpha
        setAlpha(1.0f);
    }

    public void restoreGestures()
    {
        gestureView.clearGestureListener();
    }

    /**
     * Stops both image loads and drops the gesture listener.
     */
    public void release()
    {
        cancelLoads();
        restoreGestures();
    }
}
