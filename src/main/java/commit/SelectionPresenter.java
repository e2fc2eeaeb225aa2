/*
 * Holds a map of selected keys and a list of items as pending work, hands PendingIntents for them
 * to the attached SelectionView, and applies them to the GalleryModel as each part is committed.
 * Keys go first: dispatchPendingIntent sends the keys intent while keys are pending, and
 * commitKeys then sends the items intent if items remain. The keysCommitted and itemsCommitted
 * flags drive every count and pending check. The key-only constructor needs a successful
 * restoreState, which loads the group from the model, before those methods run.
 */
package commit;

import presenter.BasePresenter;

import app.billing4.PlayStoreModel;
import app.gallery.model.GalleryModel;
import app.gallery.model.GalleryModelListener;
import app.media.CollectionKey;
import app.media.MediaSection;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tasks.AsyncTaskRunner;

public class SelectionPresenter extends BasePresenter implements GalleryModelListener {
    private final GalleryModel dataSource;
    private final PlayStoreModel tracker;
    private CollectionKey snapshot;
    private Map selectedKeys;
    private List items;
    private boolean keysCommitted;
    private boolean itemsCommitted;
    private String key;

    public SelectionPresenter(AsyncTaskRunner uiRunner,
                              AsyncTaskRunner bgRunner,
                              GalleryModel dataSource,
                              PlayStoreModel tracker,
                              CollectionKey snapshot,
                              List items,
                              Map keys) {
        super(uiRunner, bgRunner);
        this.dataSource = dataSource;
        this.tracker = tracker;
        this.snapshot = snapshot;
        // The maps and lists are copies, so later edits to the caller's map or list never change
        // what gets committed.
        this.selectedKeys = new HashMap(keys);
        this.items = new ArrayList(items);
        this.keysCommitted = false;
        this.itemsCommitted = false;
    }

    public SelectionPresenter(AsyncTaskRunner uiRunner,
                              AsyncTaskRunner bgRunner,
                              GalleryModel dataSource,
                              PlayStoreModel tracker,
                              String key) {
        super(uiRunner, bgRunner);
        this.dataSource = dataSource;
        this.tracker = tracker;
        // On this path selectedKeys and items stay null until restoreState succeeds; the count,
        // pending and commit methods throw NullPointerException before then.
        this.key = key;
    }

    private void notifyItemsSelected() {
        if (this.view != null) ((SelectionView) this.view).onItemsSelected();
    }

    private void notifyItemsRemoved() {
        if (this.view != null) ((SelectionView) this.view).onItemsRemoved();
    }

    private void notifyKeysUpdated() {
        if (this.view != null) ((SelectionView) this.view).onKeysUpdated();
    }

    private void launchItemsIntent() {
        // A copy is handed out, so the model is not given the presenter's own list.
        List copy = new ArrayList(items);
        PendingIntent pi = dataSource.createPendingIntent(copy);
        ((SelectionView) this.view).onItemsIntent(pi);
    }

    private void launchKeysIntent() {
        List keyList = new ArrayList(selectedKeys.keySet());
        PendingIntent pi = dataSource.createWritePendingIntent(keyList);
        ((SelectionView) this.view).onKeysIntent(pi);
    }

    public void commitItems() {
        dataSource.removeAssets(items);
        itemsCommitted = true;
        notifyItemsSelected();
        // This runs after itemsCommitted is set, so it fires unless keys are still pending.
        if (isIdle()) notifyItemsRemoved();
    }

    public void commitKeys() {
        dataSource.applyBucketChanges(selectedKeys);
        keysCommitted = true;
        notifyKeysUpdated();
        // Items still waiting get their intent next; otherwise the removed notice fires once
        // nothing is pending.
        if (hasPendingItems()) {
            launchItemsIntent();
        } else if (isIdle()) {
            notifyItemsRemoved();
        }
    }

    public void removeKey() {
        dataSource.removeCommitGroup(key);
    }

    public int getCommittedItemCount() {
        return itemsCommitted ? items.size() : 0;
    }

    public int getCommittedKeyCount() {
        return keysCommitted ? selectedKeys.size() : 0;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getKeyCount() {
        return selectedKeys.size();
    }

    public int getTotalPendingCount() {
        int count = 0;
        // Only uncommitted parts are summed: 3 keys and 5 items with keys committed gives 5.
        if (!keysCommitted) count = 0 + selectedKeys.size();
        if (!itemsCommitted) count += items.size();
        return count;
    }

    public boolean isIdle() {
        // Empty collections count as not pending, so with no keys and no items this is true from
        // the start.
        return !hasPendingKeys() && !hasPendingItems();
    }

    public boolean hasPendingItems() {
        return items.size() > 0 && !itemsCommitted;
    }

    @Override
    public void onModelChanged() {}

    public boolean hasPendingKeys() {
        return selectedKeys.size() > 0 && !keysCommitted;
    }

    public boolean restoreState() {
        // A null key or a missing group returns false and leaves the current state untouched.
        if (key == null) return false;
        MediaSection section = dataSource.getCommitGroup(key);
        if (section == null) return false;
        snapshot = section.getCollectionKey();
        selectedKeys = new HashMap(section.getExtras());
        items = new ArrayList(section.getItems());
        return true;
    }

    public void dispatchPendingIntent() {
        if (hasPendingKeys()) {
            launchKeysIntent();
        } else if (hasPendingItems()) {
            launchItemsIntent();
        }
    }
}
