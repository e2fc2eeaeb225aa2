package app.folder;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Presents one folder of the gallery.
 */
public class FolderPresenter extends BasePresenter {

    private final GalleryModel galleryModel;
    private final Bucket folder;

    public FolderPresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, Bucket folder) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.folder = folder;
    }
}
