/*
 * Immutable home-feed entry for one folder, with its FolderType, collection key, item count and
 * removable flag. RecentComparator sorts these entries by getCount(), largest first.
 */
package app.tasks;

import app.media.CollectionKey;

/**
 * A folder (screenshots, a private folder) on the home feed.
 */
public class Folder {

    private final FolderType type;
    private final CollectionKey collectionKey;
    private final int count;
    private final boolean removable;

    public Folder(FolderType type, CollectionKey collectionKey, int count, boolean removable) {
        this.type = type;
        this.collectionKey = collectionKey;
        this.count = count;
        this.removable = removable;
    }

    public int getCount() {
        return count;
    }

    public CollectionKey getCollectionKey() {
        return collectionKey;
    }
}
