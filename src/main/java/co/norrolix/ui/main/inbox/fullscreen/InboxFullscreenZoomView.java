/*
 * Zoomable, pannable image view built on SubsamplingScaleImageView that displays an asset from the
 * app's image cache. showImage turns the asset into a URI and sets it as the image source. The
 * constructor applies EXIF-based orientation so photos appear upright.
 */
package co.norrolix.ui.main.inbox.fullscreen;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Size;

import co.norrolix.app.App;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import u1.Asset;

public class InboxFullscreenZoomView extends SubsamplingScaleImageView {

    private Size windowSize;

    public InboxFullscreenZoomView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public void initView() {
        setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
    }

    public void showImage(Asset asset) {
        Uri imageUri = App.getImageCache().getImageUri(asset);
        this.setImage(ImageSource.uri(imageUri));
    }

    public void clearImage() {
    }

    public void setWindowSizePx(Size size) {
        this.windowSize = size;
    }
}
