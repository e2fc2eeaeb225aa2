package app.local;

import android.content.Context;

import tasks.AsyncTaskRunner;

/**
 * The device-local store behind the reminder settings.
 */
public class LocalStore {

    private final Context context;

    public LocalStore(Context context, AsyncTaskRunner serviceThread, AsyncTaskRunner stateThread) {
        this.context = context;
    }
}
