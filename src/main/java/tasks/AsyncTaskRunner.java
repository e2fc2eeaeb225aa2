package tasks;

/**
 * Runs tasks on a thread of its own. Presenters and models take two: one for their work, one for
 * handing results and notifications on.
 */
public interface AsyncTaskRunner {
    void execute(Runnable task);
}
