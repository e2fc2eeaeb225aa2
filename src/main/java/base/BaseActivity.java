package base;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AppCompatActivity;

import co.norrolix.app.App;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base of the app's screens: tells App when a screen starts and stops, which activates and
 * deactivates its container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The analytics the screens log their own events to. */
    protected FirebaseAnalytics analytics;
    /** The same analytics, under the name the organize screen logs through. */
    protected FirebaseAnalytics eventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        eventLogger = analytics;
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.onActivityStopped();
    }

    /** Leaves the screen with RESULT_OK: its step is done. */
    protected void proceedToNextScreen() {
        setResult(RESULT_OK);
        finish();
    }

    /** Leaves the screen with RESULT_CANCELED: its step was skipped. */
    protected void skipToNextScreen() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Shows the system request behind the pending intent; the launcher gets the user's answer. */
    protected void launchIntent(ActivityResultLauncher<IntentSenderRequest> launcher, PendingIntent pendingIntent) {
        launcher.launch(new IntentSenderRequest.Builder(pendingIntent).build());
    }

    /** Leaves the screen with RESULT_OK and the data. */
    protected void finishWithResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    /** Leaves the screen with RESULT_CANCELED and the data. */
    protected void finishCanceled(Intent data) {
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /** Leaves the screen with whatever result it has set. */
    protected void finishScreen() {
        finish();
    }
}
