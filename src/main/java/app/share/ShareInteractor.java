/*
 * A presenter over the gallery model for sharing its items; its work and callback runners go to
 * BasePresenter.
 */
package app.share;

import app.gallery.model.GalleryModel;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Shares items of the gallery.
 */
public class ShareInteractor extends BasePresenter {

    private final GalleryModel galleryModel;

    public ShareInteractor(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
    }
}
