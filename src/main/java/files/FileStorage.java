package files;

import java.io.File;

import app.callback.MediaStoreCallback;

/**
 * The app's files folder, handed to the container as the media store callback.
 */
public class FileStorage implements MediaStoreCallback {

    private final File directory;

    public FileStorage(File directory) {
        this.directory = directory;
    }
}
