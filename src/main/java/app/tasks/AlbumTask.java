/*
 * Immutable home-feed entry for one album: its collection key, item count and removable flag.
 * SharedComparator orders these entries by getCount(), largest first.
 */
package app.tasks;

import app.media.CollectionKey;

/**
 * An album on the home feed.
 */
public class AlbumTask {

    private final CollectionKey collectionKey;
    private final int count;
    private final boolean removable;

    public AlbumTask(CollectionKey collectionKey, int count, boolean removable) {
        this.collectionKey = collectionKey;
        this.count = count;
        this.removable = removable;
    }

    public CollectionKey getCollectionKey() {
        return collectionKey;
    }

    public int getCount() {
        return count;
    }
}
