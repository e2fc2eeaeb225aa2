/*
 * Chains a Continuation onto a task. onComplete runs a ContinuationRunnable on the executor, which
 * calls the continuation and hands this object to the task it returns. The success, failure and
 * cancel callbacks then forward an outcome into the CompletionSource as a result, an exception or
 * a cancellation.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ContinuationListener implements
        SuccessHandler,
        FailureHandler,
        CancelHandler,
        TaskListener {

    private final Executor executor;
    private final Continuation continuation;
    private final CompletionSource listener;

    public ContinuationListener(Executor executor, Continuation continuation, CompletionSource listener) {
        this.executor = executor;
        this.continuation = continuation;
        this.listener = listener;
    }

    static Continuation getContinuation(ContinuationListener continuationListener) {
        return continuationListener.continuation;
    }

    static CompletionSource getListener(ContinuationListener continuationListener) {
        return continuationListener.listener;
    }

    @Override
    public final void onSuccess(Object value) {
        // Each callback maps to exactly one CompletionSource call and checks no earlier state.
        listener.setResult(value);
    }

    @Override
    public final void onComplete(Task task) {
        // Every completion is forwarded without checking its outcome; ContinuationRunnable decides
        // what happens next.
        ContinuationRunnable runnable = new ContinuationRunnable(this, task);
        executor.execute(runnable);
    }

    @Override
    public final void onCanceled() {
        listener.setCanceled();
    }

    @Override
    public final void onFailure(Exception ex) {
        listener.setException(ex);
    }
}
