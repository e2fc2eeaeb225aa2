/*
 * Shows the tutorial screen until the user taps the done button. The tap records the current time
 * under a preferences key and finishes the activity. onCreate must supply the preferences object
 * before the button handler can run.
 */
package co.norrolix.ui.onboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.norrolix.R;
import co.norrolix.app.App;

import listener.BaseClickListener;

import prefs.Preferences;

import base.BaseActivity;

import util.TimeUtils;

public class TutorialActivity extends BaseActivity {
    private Preferences preferences;

    /**
     * Stores the moment the tutorial was dismissed as a long timestamp, then closes the screen. It
     * depends on preferences having been set in onCreate.
     */
    public void markTutorialAsSeen() {
        long now = TimeUtils.currentTimestamp();
        preferences.putLong(
                App.getContext(),
                "TIMESTAMP_TUTORIAL_SEEN",
                now);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial_activity);

        preferences = App.getPreferences();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Button button = (Button) findViewById(R.id.tutorial_activity_done_button);
        // The listener is attached in onStart, so it is attached again each time the activity
        // becomes visible.
        button.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClicked(View v) {
                markTutorialAsSeen();
            }
        });
    }
}
