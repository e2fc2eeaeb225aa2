/*
 * Runs the owner's Continuation on the completed task and routes the outcome to the owner's
 * CompletionSource: a thrown error or a null result becomes an exception, and a returned task gets
 * the owner attached to it.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

final class ContinuationRunnable implements Runnable {
    final Task task;
    final ContinuationListener owner;

    ContinuationRunnable(ContinuationListener continuationListener, Task task) {
        owner = continuationListener;
        this.task = task;
    }

    @Override
    public final void run() {
        Task continuation;

        try {
            continuation = (Task) ContinuationListener.getContinuation(this.owner).then(task);
        }
        catch (TaskException ex) {
            // A TaskException whose cause is an Exception is unwrapped so the source receives that
            // cause; any other cause, including none, passes the TaskException itself.
            if (ex.getCause() instanceof Exception) {
                ContinuationListener.getListener(this.owner).setException((Exception)ex.getCause());
            }
            else {
                ContinuationListener.getListener(owner).setException(ex);
            }

            return;
        }
        catch (Exception ex) {
            ContinuationListener.getListener(owner).setException(ex);

            return;
        }

        // A null result is reported as a NullPointerException through owner.onFailure, which sets
        // it on the CompletionSource.
        if(continuation == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));

            return;
        }

        // owner is handed to the returned task three times, through d, c and a, each with
        // Executors2.LISTENER_EXECUTOR.
        continuation.d(Executors2.LISTENER_EXECUTOR, owner);
        continuation.c(Executors2.LISTENER_EXECUTOR, owner);
        continuation.a(Executors2.LISTENER_EXECUTOR, owner);
    }
}
