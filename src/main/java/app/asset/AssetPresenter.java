package app.asset;

import android.app.PendingIntent;

import app.gallery.model.GalleryModel;
import app.media.MediaItem;
import app.util.PendingIntentUtils;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Deletes one item of the gallery: the system delete request first, then, once the user has
 * agreed, the item leaves the gallery model.
 */
public class AssetPresenter extends BasePresenter {

    private final GalleryModel galleryModel;
    private final MediaItem item;

    public AssetPresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, MediaItem item) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.item = item;
    }

    public PendingIntent createPendingIntent() {
        return this.galleryModel.createPendingIntent(PendingIntentUtils.listOf(this.item));
    }

    public void execute() {
        this.galleryModel.removeAsset(this.item);
    }
}
