package media.store;

import android.graphics.Bitmap;

/**
 * Receives a loaded thumbnail, or null when it could not be loaded.
 */
public interface ThumbnailCallback {
    void onThumbnailLoaded(Bitmap bitmap);
}
