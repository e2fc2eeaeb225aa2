package app.asset;

import app.gallery.model.GalleryModel;
import app.media.MediaItem;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Presents one item of the gallery.
 */
public class AssetPresenter extends BasePresenter {

    private final GalleryModel galleryModel;
    private final MediaItem item;

    public AssetPresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, MediaItem item) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.item = item;
    }
}
