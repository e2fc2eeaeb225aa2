/*
 * Records which target the user picked in the system share chooser as an app-share analytics
 * event, then flushes Mixpanel so the event is sent immediately.
 */
package co.norrolix.broadcast_receiver.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import co.norrolix.app.App;

import events.AnalyticsEvents;

public class AppShareBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName c = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        App.dispatchAppEvent(AnalyticsEvents.appShare(AnalyticsEvents.fromComponent(c)));
        App.flushTracking();
    }

}
