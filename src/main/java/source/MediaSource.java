package source;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * The items of one album that the full-screen viewer pages through, from a start position.
 */
public class MediaSource extends BasePresenter {

    private final GalleryModel galleryModel;
    private final Bucket album;
    private final int startPosition;

    public MediaSource(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, Bucket album, int startPosition) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.album = album;
        this.startPosition = startPosition;
    }
}
