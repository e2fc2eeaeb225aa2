package base;

import android.app.PendingIntent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AppCompatActivity;

import co.norrolix.app.App;

/**
 * Base of the app's screens: tells App when a screen starts and stops, which activates and
 * deactivates its container.
 */
public abstract class BaseActivity extends AppCompatActivity {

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

    /** Leaves the screen with whatever result it has set. */
    protected void finishScreen() {
        finish();
    }
}
