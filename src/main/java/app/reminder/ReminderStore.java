package app.reminder;

import android.content.Context;

import app.local.LocalStore;
import tasks.AsyncTaskRunner;

/**
 * The organize reminder settings, kept in the local store.
 */
public class ReminderStore {

    private final LocalStore localStore;

    public ReminderStore(Context context, AsyncTaskRunner serviceThread, AsyncTaskRunner stateThread, LocalStore localStore) {
        this.localStore = localStore;
    }
}
