/*
 * Entry screen that decides where the app starts and reports launches from notifications. onCreate
 * only reads the launch intent for a notification flag and type, and sends an analytics event for
 * the two known reminder types. onStart does the routing, once per instance: it opens the main
 * screen when media permission is held and onboarding is not disabled, and opens onboarding
 * otherwise. When onboarding returns, the gallery load is started and the main screen is opened.
 */
package co.norrolix.ui.root;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import events.AnalyticsEvents;

import base.BaseActivity;

import co.norrolix.app.App;
import co.norrolix.ui.main.MainActivity;
import co.norrolix.ui.onboard.OnboardActivity;

import app.context.DebugConfig;

import app.util2.PermissionUtil;

import res.AnimIds;
import res.LayoutIds;

public class RootActivity extends BaseActivity {

    /**
     * Set before either launch so that later onStart calls, such as when coming back from the
     * launched screen, do not route again. As a plain field it starts at false in a recreated
     * instance.
     */
    private boolean startHandled = false;

    private final ActivityResultLauncher<Intent> onboardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onOnboardResult
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.ROOT);

        final boolean launchedFromNotification = getIntent().getBooleanExtra(
                "INPUT_KEY__NOTIFICATION_LAUNCHED_BOOL", false
        );

        if (!launchedFromNotification) {
            Log.d("ui.root.RootActivity", "App not launched from notification");
            return;
        }

        Log.d("ui.root.RootActivity", "App launched from notification");

        final String notificationType = getIntent().getStringExtra(
                "INPUT_KEY__NOTIFICATION_TYPE"
        );

        // equals is called on the constant, so a missing type extra (null) falls through to the
        // warning instead of throwing.
        if ("INPUT_VAL__NOTIFICATION_TYPE_ON_THIS_DAY_ORGANIZE_REMINDER".equals(notificationType)) {
            openFromNotification("ON_THIS_DAY");
            return;
        }

        if ("INPUT_VAL__NOTIFICATION_TYPE_MONTHLY_ORGANIZE_REMINDER".equals(notificationType)) {
            openFromNotification("MONTHLY");
            return;
        }

        Log.w("ui.root.RootActivity", "App launched from notification, but not handled");

    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("ui.root.RootActivity", "onStart()");

        if (startHandled) {
            return;
        }

        final boolean hasPermission = PermissionUtil.hasMediaPermission(this);
        final boolean skipOnboarding = DebugConfig.isOnboardingDisabled();

        // Both conditions must hold to go to main. For example, permission granted but the debug
        // flag set still routes to onboarding, and so does missing permission.
        if (hasPermission && !skipOnboarding) {
            startHandled = true;
            launchMainActivity();
            return;
        }

        startHandled = true;
        launchOnboardActivity();
    }

    private void launchMainActivity() {
        Log.d("ui.root.RootActivity", "launchMainActivity()");

        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        overridePendingTransition(
                AnimIds.NO_ANIMATION,
                AnimIds.NO_ANIMATION
        );
    }

    private void launchOnboardActivity() {
        Log.d("ui.root.RootActivity", "launchOnboardActivity()");

        final Intent intent = new Intent(this, OnboardActivity.class);

        overridePendingTransition(
                AnimIds.NO_ANIMATION,
                AnimIds.NO_ANIMATION
        );

        onboardLauncher.launch(intent);
    }

    /**
     * The result code is not checked, so onboarding ending for any reason still starts the gallery
     * load and opens the main screen.
     */
    private void onOnboardResult(ActivityResult result) {
        Log.d("ui.root.RootActivity", "onOnboardActivityResult()");

        App.getGalleryModel().loadAsync(this, null);
        launchMainActivity();
    }

    private void openFromNotification(String source) {
        App.dispatchAppEvent(AnalyticsEvents.openedFromNotification(source));
    }

}
