package presenter;

import tasks.AsyncTaskRunner;

/**
 * Base of the presenters and interactors: a view (also read as listener) attached by the screen,
 * a runner for background work and one for handing results on.
 */
public abstract class BasePresenter<L extends BaseListener> {

    private final AsyncTaskRunner workRunner;
    private final AsyncTaskRunner callbackRunner;

    /** The attached view, null while none is attached. */
    protected L view;
    /** The same object as view, under the name the listener-style subclasses read. */
    protected L listener;

    protected BasePresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner) {
        this.workRunner = workRunner;
        this.callbackRunner = callbackRunner;
    }

    public synchronized void attach(L view) {
        this.view = view;
        this.listener = view;
        onStart();
    }

    public synchronized void detach() {
        this.view = null;
        this.listener = null;
        onViewDetached();
    }

    /** Called once a view is attached. */
    protected void onStart() {
    }

    /** Called once the view is detached. */
    protected void onViewDetached() {
    }

    protected void runOnWorkerThread(Runnable task) {
        this.workRunner.execute(task);
    }

    /** Runs the task on the runner that hands results to the view. */
    protected void runOnMainThread(Runnable task) {
        this.callbackRunner.execute(task);
    }
}
