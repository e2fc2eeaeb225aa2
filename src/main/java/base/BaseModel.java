package base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import tasks.AsyncTaskRunner;
import tasks.LoadCallback;

/**
 * Base of the shared models: listeners, a runner for background work and one for results.
 */
public abstract class BaseModel<L> {

    private final AsyncTaskRunner workRunner;
    private final AsyncTaskRunner callbackRunner;
    private final List<L> listeners = new ArrayList<>();

    protected BaseModel(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner) {
        this.workRunner = workRunner;
        this.callbackRunner = callbackRunner;
    }

    public void addListener(L listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(L listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /** Hands the call for each listener to the result runner, so no caller's monitor is held while it runs. */
    protected void notifyListener(Function<L, Void> call) {
        List<L> current;
        synchronized (this.listeners) {
            current = new ArrayList<>(this.listeners);
        }
        for (L listener : current) {
            this.callbackRunner.execute(() -> call.apply(listener));
        }
    }

    protected void runInBackground(Runnable task) {
        this.workRunner.execute(task);
    }

    /** Hands the result to the callback on the result runner; a null callback is skipped. */
    protected void deliverResult(LoadCallback callback, Object result) {
        if (callback != null) {
            this.callbackRunner.execute(() -> callback.onLoaded(result));
        }
    }
}
