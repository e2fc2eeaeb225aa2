package app.tasks;

/**
 * Kinds of memory on the home feed.
 */
public enum TaskType {
    MONTHLY,
    RECENT,
    ON_THIS_DAY
}
