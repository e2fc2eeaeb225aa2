/*
 * Asks the user to turn on reminders and records each choice as an analytics event. onCreate
 * builds the helper and the reminder settings, then reports that the screen was shown. The view
 * callbacks onNotNow and onAllow either write the reminder flag directly or, on Android 13 and
 * later, go through the notification permission prompt, whose answer arrives in onReminderChoice.
 * Every path writes the flag before leaving: an enabled reminder moves on to the next screen, and
 * a refusal finishes the activity.
 */
package co.norrolix.ui.prompt_organize_reminder_setup;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import events.AnalyticsEvents;

import base.BaseActivity;

import co.norrolix.app.App;

import prompt.ReminderSetupHelper;
import prompt.ReminderSetupView;

import reminder.ReminderSettings;

public class PromptOrganizeReminderSetupActivity extends BaseActivity implements ReminderSetupView {
    private ReminderSettings reminderSettings;
    private ReminderSetupHelper reminderSetupHelper;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * AndroidX requires. The boolean grant result goes to onReminderChoice.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onReminderChoice
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reminderSetupHelper = new ReminderSetupHelper(this);
        reminderSettings = App.getContainer().createReminderSettings(this);

        trackSetupShown();
    }

    @Override
    public void onNotNow() {
        // Turns reminders off and closes without sending any analytics event, unlike the denial
        // path in onReminderChoice.
        reminderSettings.setReminderEnabled(false);
        closeActivity();
    }

    @Override
    public void onAllow() {
        onAllowClicked();
    }

    private void onReminderChoice(boolean granted) {
        // A grant enables reminders and continues to the next screen. A denial disables them and
        // finishes, so the user does not go on past this screen.
        if (granted) {
            trackReminderOn();
            reminderSettings.setReminderEnabled(true);
            trackSetupCompleted();
            proceedToNext();
            return;
        }

        trackReminderOff();
        reminderSettings.setReminderEnabled(false);
        trackSetupDismissed();
        closeActivity();
    }

    private void onAllowClicked() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older releases there is
        // no prompt, so the flag is enabled at once and setup counts as completed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            trackPermissionRequested();
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            trackPermissionSkipped();
            reminderSettings.setReminderEnabled(true);
            trackSetupCompleted();
            proceedToNext();
        }
    }

    private void proceedToNext() {
        proceedToNextScreen();
    }

    private void closeActivity() {
        finish();
    }

    private void trackSetupShown() {
        App.dispatchAppEvent(AnalyticsEvents.setupShown());
    }

    private void trackSetupCompleted() {
        App.dispatchAppEvent(AnalyticsEvents.setupCompleted());
    }

    private void trackSetupDismissed() {
        App.dispatchAppEvent(AnalyticsEvents.setupDismissed());
    }

    private void trackReminderOn() {
        App.dispatchAppEvent(AnalyticsEvents.reminderOn());
    }

    private void trackReminderOff() {
        App.dispatchAppEvent(AnalyticsEvents.reminderOff());
    }

    private void trackPermissionRequested() {
        App.dispatchAppEvent(AnalyticsEvents.permissionRequested());
    }

    private void trackPermissionSkipped() {
        App.dispatchAppEvent(AnalyticsEvents.permissionSkipped());
    }
}
