/*
 * Work lifecycle states; only SUCCEEDED, FAILED and CANCELLED count as finished.
 */
package work.runtime;

public enum WorkState {
    ENQUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    BLOCKED,
    CANCELLED;

    public boolean isFinished() {
        return this == SUCCEEDED || this == FAILED || this == CANCELLED;
    }
}
