/*
 * Records an asset share as an analytics event carrying the shared item's MIME type and the
 * chooser target the user picked.
 */
package co.norrolix.broadcast_receiver.organize;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import co.norrolix.app.App;

import events.AnalyticsEvents;

public class OrganizeAssetShareBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName c = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        String mimeType = intent.getStringExtra("EXTRA_INPUT_KEY__MIME_TYPE");
        // A missing MIME type extra is reported as the literal string "NULL", so the event always
        // has a value.
        if (mimeType == null) mimeType = "NULL";
        App.dispatchAppEvent(AnalyticsEvents.organizeAssetShare(mimeType, AnalyticsEvents.fromComponent(c)));
    }

}
