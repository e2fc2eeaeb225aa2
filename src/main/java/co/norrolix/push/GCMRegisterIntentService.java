/*
 * Fetches a push token for the configured sender on the service's worker thread and reports the
 * outcome through App.post: a success event carrying the token, or an error event wrapping the
 * IOException.
 */
package co.norrolix.push;

import android.app.IntentService;
import android.content.Intent;

import co.norrolix.app.App;
import co.norrolix.app.GcmConfig;
import co.norrolix.events.RegistrationErrorEvent;
import co.norrolix.events.RegistrationSuccessEvent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegisterIntentService extends IntentService {

    public GCMRegisterIntentService() {
        // The name labels the worker thread that runs onHandleIntent.
        super("GCMRegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID =  InstanceID.getInstance(this);
        try {
            String token = instanceID.getToken(GcmConfig.getSenderId(), "GCM", null);
            App.post(new RegistrationSuccessEvent("GCM", token));
        } catch (IOException e) {
            App.post(new RegistrationErrorEvent(e));
        }

    }
}
