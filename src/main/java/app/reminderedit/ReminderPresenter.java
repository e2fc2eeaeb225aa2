/*
 * Works out when the next organize reminder alarm should fire and arms it with AlarmManager, or
 * cancels it when the reminder flag in ReminderStore is off. schedule() takes the reminder hour on
 * the day of now and moves it one day on if that time isn't later than now. The trigger type comes
 * from the resulting day of the month. The broadcast carries the trigger type and the scheduled
 * time as extras, and the tag only goes into the log lines.
 */
package app.reminderedit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.reminder.ReminderStore;
import billing.BillingRepository;
import co.norrolix.app.App;
import co.norrolix.broadcast_receiver.organize_reminder.OrganizeReminderNotifyBroadcastReceiver;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Schedules the next organize reminder alarm: at the reminder hour of the coming day, a monthly
 * reminder on the first of a month and an on-this-day reminder on the other days. With reminders
 * off, the alarm is cancelled. The tag tells what asked for it.
 */
public class ReminderPresenter extends BasePresenter {

    public static final String ON_THIS_DAY = "INPUT_VAL__NOTIFICATION_TRIGGER_TYPE__ON_THIS_DAY_ORGANIZE_REMINDER";
    public static final String MONTHLY = "INPUT_VAL__NOTIFICATION_TRIGGER_TYPE__MONTHLY_ORGANIZE_REMINDER";
    private static final int REMINDER_HOUR = 10;

    private final BillingRepository billingRepository;
    private final ReminderStore reminderStore;
    private final String tag;

    public ReminderPresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, BillingRepository billingRepository, ReminderStore reminderStore, String tag) {
        super(workRunner, callbackRunner);
        this.billingRepository = billingRepository;
        this.reminderStore = reminderStore;
        this.tag = tag;
    }

    /** Reminders are on, so there is an alarm to keep armed. */
    public boolean isMet() {
        return this.reminderStore.isReminderEnabled();
    }

    public void schedule(Context context, Calendar now) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        Intent intent = new Intent(context, OrganizeReminderNotifyBroadcastReceiver.class);
        if (!this.reminderStore.isReminderEnabled()) {
            // This PendingIntent is built from the same Intent and request code 0 as the alarm
            // below, and PendingIntent matching ignores extras, so it matches the armed alarm.
            alarms.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
            App.logInfo("Reminder off (" + this.tag + ")");
            return;
        }
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // At exactly 10:00 the target equals now and is not after it, so the alarm moves to the
        // next day; at 9:30 it stays on today.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        String scheduled = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(next.getTime());
        // Adding a day to the last day of a month rolls the calendar into the next month, so that
        // alarm lands on day 1 and is MONTHLY.
        intent.putExtra("INPUT_KEY__NOTIFICATION_TRIGGER_TYPE", next.get(Calendar.DAY_OF_MONTH) == 1 ? MONTHLY : ON_THIS_DAY);
        intent.putExtra("INPUT_KEY__NOTIFICATION_SCHEDULE_YYYYMMDDHHMMDD", scheduled);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and set()
        // with the same PendingIntent replaces its earlier alarm, so only one reminder stays
        // armed.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarm);
        App.logInfo("Reminder scheduled (" + this.tag + "): " + scheduled);
    }
}
