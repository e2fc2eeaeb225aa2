package media.store;

import app.callback.MediaStoreCallback;

public class ListenerHolder {
    private MediaStoreCallback callback;

    /**
     * Replaces any earlier callback, and passing null drops the current one.
     */
    public void setCallback(MediaStoreCallback listener) {
        callback = listener;
    }

    /**
     * Called once the callback is set; like clear(), it has nothing further to hand on.
     */
    public void register() {
    }

    public void clear() {

    }
}
