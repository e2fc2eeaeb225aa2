/*
 * Task listener that schedules a FailureRunnable on the given executor only when both task.n() and
 * task.l() are false, so the FailureHandler receives the value of task.i(). A null handler is
 * detected under lock before queuing, and nothing is scheduled then.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class FailureListener implements TaskListener {
    private final Object lock = new Object();
    private final Executor executor;
    private FailureHandler listener;

    public FailureListener(Executor executor, FailureHandler listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static FailureHandler getListener(FailureListener failureListener) {
        return failureListener.listener;
    }

    static Object getLock(FailureListener failureListener) {
        return failureListener.lock;
    }

    @Override
    public final void onComplete(Task task) {
        if(!task.n() && !task.l()) {
            synchronized (lock) {
                if(listener == null) {
                    return;
                }
            }

            executor.execute(new FailureRunnable(this, task));
        }
    }
}
