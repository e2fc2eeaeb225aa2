/*
 * Drives app start-up from the launcher intent under Robolectric and checks which screens open in
 * turn. Host.follow builds a screen that was opened for a result from its opener's intent.
 * Host.back hands a finished screen's result to its opener and destroys it, so each step needs the
 * previous screen to have finished. startToShowcase walks RootActivity, OnboardActivity and the
 * loading screen, leaving the controllers in fields for the tests to continue from. Every test
 * checks that RootActivity finally starts MainActivity.
 */
package co.norrolix.ui.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.ui.main.MainActivity;
import co.norrolix.ui.onboard.OnboardActivity;
import co.norrolix.ui.onboard_loading.OnboardLoadingActivity;
import co.norrolix.ui.onboard_showcase.OnboardShowcaseActivity;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Host host;

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("co.norrolix", RootActivity.class.getName());
    }

    private static void settle(Activity activity) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Plays the user's answer to a runtime permission request. On a grant, the shadow application
     * also holds the permissions, so later checks agree with the results. Every permission gets
     * the same result: (111, true, IMAGES, VIDEO) delivers {GRANTED, GRANTED}. The request code is
     * passed through as given and onRequestPermissionsResult is called directly, so no request has
     * to be pending.
     */
    private static void answer(Activity screen, int requestCode, boolean granted, String... permissions) {
        if (granted) shadowOf(screen.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(requestCode, permissions, results);
    }

    /**
     * Kept in fields so that tests can, after startToShowcase, hand results back to these screens
     * with Host.back and destroy the root.
     */
    private ActivityController<RootActivity> root;
    private ActivityController<OnboardActivity> onboard;
    private ActivityController<OnboardShowcaseActivity> showcase;

    /** A first start from the launcher, through the loading screen to the showcase. */
    private OnboardShowcaseActivity startToShowcase() {
        // setup() runs create, start and resume; Host.follow then fails unless RootActivity has
        // opened OnboardActivity for a result.
        root = Robolectric.buildActivity(RootActivity.class, launcher()).setup();
        onboard = Host.follow(root.get(), OnboardActivity.class);
        ActivityController<OnboardLoadingActivity> loading = Host.follow(onboard.get(), OnboardLoadingActivity.class);
        // The animation loads on a background thread and then plays for a second.
        Host.await(() -> {
            shadowOf(loading.get().getMainLooper()).idleFor(Duration.ofMillis(100));
            return loading.get().isFinishing();
        });
        Host.back(onboard.get(), loading);
        showcase = Host.follow(onboard.get(), OnboardShowcaseActivity.class);
        return showcase.get();
    }

    @Test
    public void firstStartRunsOnboardingThenThePaywallThenTheMainScreen() {
        host = new Host();
        // One picture in one folder is why the gallery later holds exactly one bucket.
        host.addPicture("DCIM/Camera/", "a.jpg", 1_000_000L);
        OnboardShowcaseActivity show = startToShowcase();
        show.findViewById(R.id.showcase_get_started).performClick();
        show.findViewById(R.id.showcase_allow_media).performClick();
        // Only the first requested permission is checked; the answer below also covers
        // READ_MEDIA_VIDEO.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(show).getLastRequestedPermission().requestedPermissions[0]);
        answer(show, 111, true, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        show.findViewById(R.id.showcase_allow_notifications).performClick();
        answer(show, 222, true, Manifest.permission.POST_NOTIFICATIONS);
        Host.back(onboard.get(), showcase);

        ActivityController<SubscriptionPurchaseActivity> paywall = Host.follow(onboard.get(), SubscriptionPurchaseActivity.class);
        // Finishing with no setResult leaves the paywall with RESULT_CANCELED.
        paywall.get().finish();
        Host.back(onboard.get(), paywall);
        Host.back(root.get(), onboard);
        // MainActivity is started plainly, not for a result, so it is read with
        // getNextStartedActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        Host.await(() -> App.getGalleryModel().isLoaded());
        assertEquals(1, App.getGalleryModel().getAllBuckets().size());
        root.pause().stop().destroy();
    }

    @Test
    public void deniedMediaAccessShowsTheDialogAndEndsTheShowcase() {
        host = new Host();
        OnboardShowcaseActivity show = startToShowcase();
        show.findViewById(R.id.showcase_get_started).performClick();
        show.findViewById(R.id.showcase_allow_media).performClick();
        answer(show, 111, false, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        settle(show);
        // The cast is to the AndroidX AlertDialog, the type the screen's dialog has here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(show.getString(R.string.permission_denied_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming must finish the showcase, which Host.back checks. The start then goes on to
        // the paywall and MainActivity, as when access is granted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.back(onboard.get(), showcase);
        ActivityController<SubscriptionPurchaseActivity> paywall = Host.follow(onboard.get(), SubscriptionPurchaseActivity.class);
        paywall.get().finish();
        Host.back(onboard.get(), paywall);
        Host.back(root.get(), onboard);
        assertEquals(MainActivity.class.getName(), shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        root.pause().stop().destroy();
    }

    @Test
    public void aLaterStartGoesStraightToTheMainScreenAndANotificationStartIsLogged() {
        // With media access granted before RootActivity is created, it starts MainActivity at once
        // instead of onboarding.
        host = new Host().grantMediaPermission();
        root = Robolectric.buildActivity(RootActivity.class, launcher()).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        root.pause().stop().destroy();

        Intent reminder = launcher().putExtra("INPUT_KEY__NOTIFICATION_LAUNCHED_BOOL", true)
                .putExtra("INPUT_KEY__NOTIFICATION_TYPE", "INPUT_VAL__NOTIFICATION_TYPE_MONTHLY_ORGANIZE_REMINDER");
        root = Robolectric.buildActivity(RootActivity.class, reminder).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        // Host.logged gives the parameters of the last event with this name; the monthly reminder
        // type is logged with source MONTHLY.
        assertEquals(java.util.Map.of("source", "MONTHLY"), Host.logged("opened_from_notification"));
        root.pause().stop().destroy();
    }
}
