package app.service;

import tasks.AsyncTaskRunner;
import tasks.LoadCallback;

/**
 * Base of the MediaStore services: a runner for queries and one for handing their results on.
 */
public abstract class BaseMediaService {

    private final AsyncTaskRunner workRunner;
    private final AsyncTaskRunner callbackRunner;

    protected BaseMediaService(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner) {
        this.workRunner = workRunner;
        this.callbackRunner = callbackRunner;
    }

    protected void runInBackground(Runnable task) {
        this.workRunner.execute(task);
    }

    /** Hands the result to the callback on the result runner; a null callback is skipped. */
    protected void postResult(LoadCallback callback, Object result) {
        if (callback != null) {
            this.callbackRunner.execute(() -> callback.onLoaded(result));
        }
    }
}
