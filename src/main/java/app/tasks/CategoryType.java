package app.tasks;

/**
 * Kinds of category on the home feed.
 */
public enum CategoryType {
    VIDEOS,
    SCREENSHOTS
}
