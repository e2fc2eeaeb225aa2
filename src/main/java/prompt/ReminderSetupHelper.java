package prompt;

import android.app.Activity;

import res.LayoutIds;
import res.ViewIds;

/**
 * Lays out the reminder setup prompt and hands its two answers to the screen.
 */
public class ReminderSetupHelper {

    public <A extends Activity & ReminderSetupView> ReminderSetupHelper(A activity) {
        activity.setContentView(LayoutIds.reminderSetup);
        activity.findViewById(ViewIds.reminderAllowButton).setOnClickListener(v -> activity.onAllow());
        activity.findViewById(ViewIds.reminderNotNowButton).setOnClickListener(v -> activity.onNotNow());
    }
}
