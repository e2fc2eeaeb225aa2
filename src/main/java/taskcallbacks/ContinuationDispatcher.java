/*
 * Task listener that, on any completion, wraps itself and the task in a ContinuationTask and runs
 * it on the given executor. The continuation and the CompletionSource are reachable from other
 * classes in the package only through the static accessors.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ContinuationDispatcher implements TaskListener {
    private final Executor executor;
    private final Continuation continuation;
    private final CompletionSource listener;

    public ContinuationDispatcher(Executor executor, Continuation continuation, CompletionSource listener) {
        this.executor = executor;
        this.continuation = continuation;
        this.listener = listener;
    }

    static Continuation getContinuation(ContinuationDispatcher dispatcher) {
        return dispatcher.continuation;
    }

    static CompletionSource getListener(ContinuationDispatcher dispatcher) {
        return dispatcher.listener;
    }

    @Override
    public final void onComplete(Task task) {
        // No state check and no lock: every completion is forwarded, whatever its outcome.
        ContinuationTask runnable = new ContinuationTask(this, task);
        executor.execute(runnable);
    }
}
