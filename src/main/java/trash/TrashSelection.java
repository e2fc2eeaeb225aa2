package trash;

import app.gallery.model.GalleryModel;
import java.util.List;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * The items chosen for the trash.
 */
public class TrashSelection extends BasePresenter {

    private final GalleryModel galleryModel;
    private final List items;

    public TrashSelection(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, List items) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.items = items;
    }
}
