/*
 * Works on one source Bucket through a GalleryModel. loadItems takes the bucket's media as
 * selectedItems, setName chooses a target album name, and canMove moves those items into the
 * same-volume bucket with that name, then deletes the source. setName and loadItems must run
 * first, since canMove, getCount and createIntent read name and selectedItems. getResult returns
 * the target found by the last canMove.
 */
package organize;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import app.media.SortedMediaList;

import android.app.PendingIntent;

import java.util.List;

public class AlbumOperation extends presenter.BasePresenter {
    private final GalleryModel repository;
    private final Bucket item;

    private String name;
    private Bucket selectedItem;
    private List selectedItems;

    public AlbumOperation(tasks.AsyncTaskRunner presenterTaskRunner, tasks.AsyncTaskRunner modelTaskRunner, GalleryModel repository, Bucket item) {
        super(presenterTaskRunner, modelTaskRunner);
        this.repository = repository;
        this.item = item;
    }

    public boolean canMove() {
        String volumeName = this.item.getVolumeName();
        // The lookup is limited to the source bucket's volume. A missing name returns false with
        // nothing changed and leaves getResult null.
        this.selectedItem = this.repository.findBucket(volumeName, this.name);
        if (this.selectedItem == null) {
            return false;
        }
        repository.updateBucket(this.selectedItem);
        // Stops at the first failed step: if addAssetsToBucket fails, the result is false and the
        // source is not deleted; otherwise the result is whatever deleteBucket returns.
        return !repository.addAssetsToBucket(selectedItems, selectedItem) ? false : this.repository.deleteBucket(this.item);
    }

    /**
     * Names are compared ignoring case: with "Trips" existing, neither "trips" nor "Trips" is
     * available.
     */
    public boolean isNameAvailable(String target) {
        String volumeName = this.item.getVolumeName();
        // Only target is lowercased here; the names from getAlbumNames are searched as returned.
        return !repository.getAlbumNames(volumeName).contains(target.toLowerCase());
    }

    public String getTitle() {
        return this.item.getPath();
    }

    public int getCount() {
        return this.selectedItems.size();
    }

    public Bucket getResult() {
        return this.selectedItem;
    }

    public boolean loadItems() {
        SortedMediaList list = this.repository.getBucketInfo(this.item);
        if (list == null) {
            // A bucket without info returns false and keeps any earlier selectedItems.
            return false;
        } else {
            this.selectedItems = list.getItemsCopy();
            return true;
        }
    }

    public PendingIntent createIntent() {
        return this.repository.createWritePendingIntent(selectedItems);
    }

    public void setName(String value) {
        this.name = value;
    }
}
