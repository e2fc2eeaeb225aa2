package base;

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
}
