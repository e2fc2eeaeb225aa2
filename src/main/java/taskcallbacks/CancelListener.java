/*
 * Task listener that, when task.l() is true on completion, schedules a CancelRunnable on the given
 * executor to call the CancelHandler's onCanceled. The handler field is read under lock here and
 * again inside the runnable.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class CancelListener implements TaskListener {
    private final Object lock = new Object();
    private final Executor executor;
    private CancelHandler listener;

    public CancelListener(Executor executor, CancelHandler listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static CancelHandler getListener(CancelListener cancelListener) {
        return cancelListener.listener;
    }

    static Object getLock(CancelListener cancelListener) {
        return cancelListener.lock;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.l()) {
            // This check happens on the completing thread and only avoids queuing; the runnable
            // repeats it under the same lock when the executor runs it.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }

            executor.execute(new CancelRunnable(this));
        }
    }
}
