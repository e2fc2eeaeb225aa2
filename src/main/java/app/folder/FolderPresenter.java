package app.folder;

import android.app.PendingIntent;

import java.util.List;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import app.media.SortedMediaList;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Deletes one folder with all its items: the system delete request for the items first, then,
 * once the user has agreed, the items and the folder leave the gallery model.
 */
public class FolderPresenter extends BasePresenter {

    private final GalleryModel galleryModel;
    private final Bucket folder;

    public FolderPresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, Bucket folder) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.folder = folder;
    }

    private List items() {
        SortedMediaList items = this.galleryModel.getBucketInfo(this.folder);
        return items == null ? List.of() : items.getItemsCopy();
    }

    public boolean hasAssets() {
        return !items().isEmpty();
    }

    public PendingIntent createDeleteIntent() {
        return this.galleryModel.createPendingIntent(items());
    }

    /** Takes the deleted items and the then empty folder out of the gallery; false if it stays. */
    public boolean wasDeleted() {
        this.galleryModel.removeAssets(items());
        return this.galleryModel.deleteBucket(this.folder);
    }
}
