package tasks;

/**
 * Receives the result of a background load.
 */
public interface LoadCallback {
    void onLoaded(Object result);
}
