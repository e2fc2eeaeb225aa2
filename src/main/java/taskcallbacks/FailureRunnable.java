/*
 * Runs on FailureListener's executor. While holding the owner's lock, and only if the handler is
 * still set, it passes task.i() to onFailure after Checks.checkNotNull and a cast to Exception.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

import common.Checks;

final class FailureRunnable implements Runnable {
    final Task task;
    final FailureListener owner;

    FailureRunnable(FailureListener failureListener, Task task) {
        owner = failureListener;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureListener.getLock(owner)) {
            if(FailureListener.getListener(owner) != null) {
                FailureListener.getListener(owner).onFailure((Exception) Checks.checkNotNull(this.task.i()));
            }
        }
    }
}
