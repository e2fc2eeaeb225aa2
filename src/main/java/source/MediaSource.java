package source;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import app.media.MediaItem;
import app.media.SortedMediaList;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * The items of one album that the full-screen viewer pages through, from a start position. It
 * reads the gallery model each time, so moves and deletes show at once.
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

    private SortedMediaList items() {
        SortedMediaList items = this.galleryModel.getBucketInfo(this.album);
        return items == null ? new SortedMediaList() : items;
    }

    public int getStartPosition() {
        return this.startPosition;
    }

    public int getCount() {
        return items().size();
    }

    /** The item at the position, or null past the end. */
    public MediaItem getItem(int position) {
        SortedMediaList items = items();
        return position >= 0 && position < items.size() ? items.getItem(position) : null;
    }

    public MediaItem getAsset(int position) {
        return getItem(position);
    }

    public Bucket getBucket() {
        return this.album;
    }

    public String getTitle() {
        return this.album.getPath();
    }

    /** Whether there is another album on the volume to move an item into. */
    public boolean canZoom() {
        return this.galleryModel.getAlbumByName(this.album.getVolumeName()).size() > 1;
    }
}
