/*
 * Runs on CompleteListener's executor and passes the stored task to onComplete while holding the
 * owner's lock, so other code synchronizing on that lock waits until the callback returns.
 */
package taskcallbacks;

import com.google.android.gms.tasks.Task;

final class CompleteRunnable implements Runnable {
    final Task task;
    final CompleteListener owner;

    CompleteRunnable(CompleteListener completeListener, Task task) {
        owner = completeListener;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompleteListener.getLock(owner)) {
            if(CompleteListener.getListener(owner) != null) {
                CompleteListener.getListener(owner).onComplete(this.task);
            }
        }
    }
}
