package reminder;

import android.content.Context;

import app.reminder.ReminderStore;

/**
 * Decides whether the main screen asks the user to set up organize reminders: once, while they
 * are off.
 */
public class ReminderHelper {

    private final ReminderStore reminderStore;

    public ReminderHelper(ReminderStore reminderStore) {
        this.reminderStore = reminderStore;
    }

    public boolean shouldPrompt(Context context) {
        if (this.reminderStore.isReminderEnabled() || this.reminderStore.isReminderPrompted()) {
            return false;
        }
        this.reminderStore.setReminderPrompted();
        return true;
    }
}
