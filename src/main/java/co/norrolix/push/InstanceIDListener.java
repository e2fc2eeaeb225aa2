/*
 * When the instance token is refreshed, starts GCMRegisterIntentService to fetch a new token and
 * announce it.
 */
package co.norrolix.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIDListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GCMRegisterIntentService.class);
        startService(intent);
    }
}
