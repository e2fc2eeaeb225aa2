package reminder;

import android.content.Context;

import java.util.Calendar;

import app.reminder.ReminderStore;
import app.reminderedit.ReminderPresenter;

/**
 * Turns the organize reminders on or off: the choice is stored, and the alarm scheduled or
 * cancelled to match.
 */
public class ReminderSettings {

    private final Context context;
    private final ReminderStore reminderStore;
    private final ReminderPresenter scheduler;

    public ReminderSettings(Context context, ReminderStore reminderStore, ReminderPresenter scheduler) {
        this.context = context;
        this.reminderStore = reminderStore;
        this.scheduler = scheduler;
    }

    public void setReminderEnabled(boolean enabled) {
        this.reminderStore.setReminderEnabled(enabled);
        this.scheduler.schedule(this.context, Calendar.getInstance());
    }
}
