/*
 * Home-feed memory entry whose type, collection key, count and removable flag are fixed at
 * construction, while its thumbnails are set later. MemoriesComparator orders these entries by the
 * year and month of getCollectionKey().
 */
package app.tasks;

import app.media.CollectionKey;
import app.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A memory on the home feed: a collection to organize, its size and its first thumbnails.
 */
public class Task2 {

    private final TaskType type;
    private final CollectionKey collectionKey;
    private final int count;
    private final boolean removable;
    /**
     * Starts empty so that getMediaItems() returns a list before setThumbnails() is called. The
     * setter keeps the caller's list itself, so later changes to that list show here.
     */
    private List<MediaItem> thumbnails = new ArrayList<>();

    public Task2(TaskType type, CollectionKey collectionKey, int count, boolean removable) {
        this.type = type;
        this.collectionKey = collectionKey;
        this.count = count;
        this.removable = removable;
    }

    public TaskType getType() {
        return type;
    }

    public CollectionKey getCollectionKey() {
        return collectionKey;
    }

    public void setThumbnails(List<MediaItem> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<MediaItem> getMediaItems() {
        return thumbnails;
    }

    public int getCount() {
        return count;
    }
}
