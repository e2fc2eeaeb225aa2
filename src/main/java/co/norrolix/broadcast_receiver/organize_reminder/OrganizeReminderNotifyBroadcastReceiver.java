/*
 * Handles a reminder broadcast: shows the on-this-day or monthly organize reminder selected by the
 * trigger-type extra, then asks a reminder presenter to schedule the next reminder from the
 * current time.
 */
package co.norrolix.broadcast_receiver.organize_reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.norrolix.app.App;

import reminder.ReminderNotifier;

import java.util.Calendar;

public class OrganizeReminderNotifyBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "OrganizeReminderNotifyBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String notificationType = intent.getStringExtra("INPUT_KEY__NOTIFICATION_TRIGGER_TYPE");
        String darmTimeString = intent.getStringExtra("INPUT_KEY__NOTIFICATION_SCHEDULE_YYYYMMDDHHMMDD");
        // The trigger is logged only when both the type and the scheduled-time extras are present.
        if (notificationType != null && darmTimeString != null) {
            App.logInfo("Notification Trigger: " + notificationType + " (scheduled: " + darmTimeString + ")");
        }
        // A new notifier is built from the container on each broadcast.
        ReminderNotifier remainerService = App.getContainer().createReminderNotifier(context);
        if ("INPUT_VAL__NOTIFICATION_TRIGGER_TYPE__ON_THIS_DAY_ORGANIZE_REMINDER".equals(notificationType)) {
            // Show "On This Day" organize reminder
            remainerService.showOnThisDayReminder(context, Calendar.getInstance());
        } else if ("INPUT_VAL__NOTIFICATION_TRIGGER_TYPE__MONTHLY_ORGANIZE_REMINDER".equals(notificationType)) {
            // Show monthly organize reminder
            remainerService.showMonthlyReminder(context, Calendar.getInstance());
        } else {
            // An unknown or missing type shows nothing but still falls through to rescheduling, so
            // the chain of reminders continues.
            Log.w(TAG, "Unknown notification trigger type");
        }
        // schedule the next reminder
        App.getContainer().createReminderPresenter(context, "REMINDER_TRIGGER").schedule(context, Calendar.getInstance());
    }
}
