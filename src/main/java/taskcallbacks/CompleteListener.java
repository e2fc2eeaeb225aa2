/*
 * Task listener that, on every completion whatever the outcome, schedules a CompleteRunnable on
 * the given executor to pass the task to the OnCompleteListener. The handler is checked under lock
 * before queuing and again when the runnable runs.
 */
package taskcallbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class CompleteListener implements TaskListener {
    private final Object lock = new Object();
    private final Executor executor;
    private OnCompleteListener listener;

    public CompleteListener(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCompleteListener getListener(CompleteListener completeListener) {
        return completeListener.listener;
    }

    static Object getLock(CompleteListener completeListener) {
        return completeListener.lock;
    }

    @Override
    public final void onComplete(Task task) {
        synchronized (lock) {
            if(listener == null) {
                return;
            }
        }

        // Runs outside the lock; the runnable reads the handler again under the lock on the
        // executor.
        executor.execute(new CompleteRunnable(this, task));
    }
}
