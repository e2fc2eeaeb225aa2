/*
 * Handles the broadcast that follows the user's choice of share target. It reads the chosen
 * component from the intent extra, resolves and sanitizes it with ShareTargetResolver, and stores
 * the result through App. It then tells App that sharing has completed.
 */
package co.norrolix.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import share.ShareTargetResolver;

/**
 * Broadcast receiver invoked after the user chooses a share target.
 */
public class AppShareBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName component = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        App.saveShareTarget(ShareTargetResolver.sanitize(ShareTargetResolver.resolve(component)));

        App.onShareCompleted();
    }
}
