/*
 * Direction in which SortedMediaList reads its ascending-stored items.
 */
package app.media;

public enum SortOrder {
    ASCENDING,
    DESCENDING
}
