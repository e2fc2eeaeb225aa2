/*
 * Shows one album photo full screen using three children: a placeholder ImageView, a
 * SubsamplingScaleImageView for zooming, and an error message. bind creates a
 * FullscreenImageLoader for the album and photo, and the later show and hide methods hand loading
 * to it, so bind must run before showPlaceholder, showZoomImage or hideZoomImage. The placeholder
 * stays up until the zoom view's callback hides it. Hiding the zoom image brings the placeholder
 * back before the zoom image is released.
 */
package co.norrolix.controller.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.norrolix.R;
import co.norrolix.model.album.Album;
import co.norrolix.model.album.Album2;
import co.norrolix.image.FullscreenImageLoader;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.h;

public class ValmeRoImageView extends RelativeLayout {

    /**
     * Replaced on every bind and null until the first one, so the load methods depend on bind
     * having run.
     */
    private FullscreenImageLoader imageLoader;

    public ValmeRoImageView(Context context) {
        super(context);
    }

    public ValmeRoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValmeRoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the listener to the three children instead of this layout. super is not called, so
     * the layout itself gets no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        getZoomImageView().setOnClickListener(listener);
        getPlaceholderImageView().setOnClickListener(listener);
        getErrorMessageView().setOnClickListener(listener);
    }

    protected ImageView getPlaceholderImageView() {
        return (ImageView) findViewById(R.id.album_fullscreen_image_placeholder);
    }

    protected SubsamplingScaleImageView getZoomImageView() {
        return (SubsamplingScaleImageView) findViewById(R.id.album_fullscreen_zoom_image_view);
    }

    protected View getErrorMessageView() {
        return findViewById(R.id.album_fullscreen_error_message_text_view);
    }

    /**
     * Only the error view's visibility follows hasImage. The placeholder and zoom views are left
     * for later calls to show.
     */
    public void bind(final Album album, final Album2 album2) {
        imageLoader = new FullscreenImageLoader(album, album2);
        if (!imageLoader.hasImage()) {
            showError();
        } else {
            getErrorMessageView().setVisibility(INVISIBLE);
        }
    }

    public void showError() {
        getErrorMessageView().setVisibility(VISIBLE);
    }

    public void showPlaceholder() {
        getPlaceholderImageView().setVisibility(VISIBLE);
        imageLoader.loadPlaceholder(getPlaceholderImageView());
    }

    public void hidePlaceholder() {
        getPlaceholderImageView().setVisibility(INVISIBLE);
    }

    /**
     * Makes the placeholder visible, then loads it only if it holds no drawable, so an image kept
     * from earlier is reused without reloading.
     */
    public void showPlaceholderIfEmpty() {
        getPlaceholderImageView().setVisibility(VISIBLE);
        if (getPlaceholderImageView().getDrawable() == null) {
            showPlaceholder();
        }
    }

    public void showZoomImage() {
        SubsamplingScaleImageView zoomImageView = getZoomImageView();
        // The EXIF orientation mode is set before loading, so the image is shown rotated as the
        // file records.
        zoomImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        zoomImageView.setVisibility(VISIBLE);
        imageLoader.loadZoomImage(
                zoomImageView,
                new h() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void b() {
                        hidePlaceholder();
                    }

                    @Override
                    public void a(Exception e) {

                    }

                    @Override
                    public void b(Exception e) {

                    }

                    @Override
                    public void c(Exception e) {

                    }
                }
        );
    }

    /**
     * The placeholder is restored before the zoom view is hidden and released, so the screen is
     * not left blank in between.
     */
    public void hideZoomImage() {
        showPlaceholderIfEmpty();
        getZoomImageView().setVisibility(INVISIBLE);
        imageLoader.releaseZoomImage(getZoomImageView());
    }
}
