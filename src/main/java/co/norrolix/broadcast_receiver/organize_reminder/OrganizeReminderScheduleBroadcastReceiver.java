/*
 * Reschedules organize reminders from the current time through a presenter tagged
 * "REMINDER_TRIGGER".
 */
package co.norrolix.broadcast_receiver.organize_reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.norrolix.app.App;

import java.util.Calendar;

public class OrganizeReminderScheduleBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    App.getContainer().createReminderPresenter(context, "REMINDER_TRIGGER").schedule(context, Calendar.getInstance());
  }

}
