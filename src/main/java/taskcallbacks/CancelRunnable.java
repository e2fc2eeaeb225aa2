/*
 * Runs on CancelListener's executor and calls onCanceled while holding the owner's lock, but only
 * if the handler is non-null at that moment.
 */
package taskcallbacks;

final class CancelRunnable implements Runnable {
    final CancelListener owner;

    CancelRunnable(CancelListener cancelListener) {
        owner = cancelListener;
    }

    @Override
    public final void run() {
        synchronized (CancelListener.getLock(owner)) {
            if (CancelListener.getListener(owner) != null) {
                CancelListener.getListener(owner).onCanceled();
            }
        }
    }
}
