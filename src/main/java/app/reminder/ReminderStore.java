/*
 * Reads and writes two organize reminder flags in LocalStore: whether reminders are on, and
 * whether the user was asked about them. Both read false until written. setReminderPrompted only
 * ever sets its flag to true, so this class can't reset it.
 */
package app.reminder;

import android.content.Context;

import app.local.LocalStore;
import tasks.AsyncTaskRunner;

/**
 * The organize reminder settings, kept in the local store.
 */
public class ReminderStore {

    private static final String REMINDER_ENABLED = "ORGANIZE_REMINDER_ENABLED";
    private static final String REMINDER_PROMPTED = "ORGANIZE_REMINDER_PROMPTED";

    private final LocalStore localStore;

    public ReminderStore(Context context, AsyncTaskRunner serviceThread, AsyncTaskRunner stateThread, LocalStore localStore) {
        this.localStore = localStore;
    }

    public boolean isReminderEnabled() {
        return this.localStore.getBoolean(REMINDER_ENABLED);
    }

    public void setReminderEnabled(boolean enabled) {
        this.localStore.putBoolean(REMINDER_ENABLED, enabled);
    }

    public boolean isReminderPrompted() {
        return this.localStore.getBoolean(REMINDER_PROMPTED);
    }

    public void setReminderPrompted() {
        this.localStore.putBoolean(REMINDER_PROMPTED, true);
    }
}
