package trash;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.gallery.model.GalleryModel;
import app.media.MediaItem;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * The items of an organize session's trash, all selected at first. The selected ones are either
 * recovered or deleted for good, the latter after the user agrees to the system delete request.
 */
public class TrashSelection extends BasePresenter {

    private final GalleryModel galleryModel;
    private final List items;
    private final Set<MediaItem> selected;
    private TrashSelectionListener selectionListener;

    public TrashSelection(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, GalleryModel galleryModel, List items) {
        super(workRunner, callbackRunner);
        this.galleryModel = galleryModel;
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        this.selected = new LinkedHashSet<>(this.items);
    }

    public void addListener(TrashSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void removeListener() {
        this.selectionListener = null;
    }

    public List getItems() {
        return this.items;
    }

    public boolean isSelected(MediaItem item) {
        return this.selected.contains(item);
    }

    public void toggle(MediaItem item) {
        if (!this.selected.remove(item)) {
            this.selected.add(item);
        }
        if (this.selectionListener != null) this.selectionListener.onSelectionRefreshed();
    }

    public int getTotalCount() {
        return this.items.size();
    }

    public int getSelectedCount() {
        return this.selected.size();
    }

    /** Takes the selected items out of the trash: they are recovered. */
    public void recoverSelected() {
        List recovered = new ArrayList(this.selected);
        if (this.selectionListener != null) this.selectionListener.onAssetsRecovered(recovered);
    }

    /** The system request to delete the selected items for good. */
    public PendingIntent getPendingDeleteIntent() {
        return this.galleryModel.createPendingIntent(new ArrayList(this.selected));
    }

    /** The user agreed: the selected items are gone. */
    public void finishDeletion() {
        List deleted = new ArrayList(this.selected);
        this.galleryModel.removeAssets(deleted);
        if (this.selectionListener != null) this.selectionListener.onAssetsDeleted(deleted);
    }
}
