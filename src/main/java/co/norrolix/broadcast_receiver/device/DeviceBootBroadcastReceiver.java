/*
 * On device boot, logs the broadcast and has a reminder presenter tagged "DEVICE_BOOT" schedule
 * reminders from the current time.
 */
package co.norrolix.broadcast_receiver.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.norrolix.app.App;

import java.util.Calendar;

public class DeviceBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        App.logInfo("DeviceBootBroadcastReceiver.onReceive()");
        App.getContainer().createReminderPresenter(context, "DEVICE_BOOT").schedule(context, Calendar.getInstance());
    }
    
}
