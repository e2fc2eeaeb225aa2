/*
 * Immutable home-feed entry for one category. It holds the CategoryType, collection key, item
 * count and removable flag, all fixed at construction.
 */
package app.tasks;

import app.media.CollectionKey;

/**
 * A category (videos, screenshots) on the home feed.
 */
public class CategoryTask {

    private final CategoryType type;
    private final CollectionKey collectionKey;
    private final int count;
    private final boolean removable;

    public CategoryTask(CategoryType type, CollectionKey collectionKey, int count, boolean removable) {
        this.type = type;
        this.collectionKey = collectionKey;
        this.count = count;
        this.removable = removable;
    }
}
