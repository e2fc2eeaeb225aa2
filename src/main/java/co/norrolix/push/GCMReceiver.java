/*
 * Shows each incoming push message as a system notification titled with the message's "default"
 * value, with the default notification sound and vibration, and dismissed when tapped.
 */
package co.norrolix.push;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import co.norrolix.R;
import co.norrolix.app.App;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMReceiver extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle params) {
        // Bundle.getString gives null when the key is absent, which leaves the notification
        // untitled.
        String title = params.getString("default");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getContext())
                .setSmallIcon(R.mipmap.norrolix_android_icon)
                .setContentTitle(title)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{500,500})
                .setAutoCancel(true);

        NotificationManager mNotifyMgr = (NotificationManager) App.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id, so each new message replaces the notification still showing instead of
        // adding another.
        int mNotificationId = 4234;

        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }
}
