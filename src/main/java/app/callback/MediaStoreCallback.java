package app.callback;

/**
 * What the media store listener holder is handed to call back.
 */
public interface MediaStoreCallback {
}
