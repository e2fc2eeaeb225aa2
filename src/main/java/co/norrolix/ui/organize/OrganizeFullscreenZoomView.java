/*
 * Full-screen zoomable image view built on SubsamplingScaleImageView. Construction sets EXIF-based
 * orientation, setImageFromAsset loads an asset through its content URI, and setWindowSizePx only
 * stores the size.
 */
package co.norrolix.ui.organize;

import app.media.MediaItem;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class OrganizeFullscreenZoomView extends SubsamplingScaleImageView
{
    private Size windowSize;

    public OrganizeFullscreenZoomView(Context context, AttributeSet attr)
    {
        super(context, attr);

        resetOrientation();
    }

    /**
     * Can be called again to return to EXIF orientation after a caller changed it.
     */
    public void resetOrientation()
    {
        setOrientation(ORIENTATION_USE_EXIF);
    }

    public void setWindowSizePx(Size windowSize)
    {
        this.windowSize = windowSize;
    }

    public void setImageFromAsset(MediaItem asset)
    {
        setImage(ImageSource.uri(asset.getContentUri()));
    }
}
