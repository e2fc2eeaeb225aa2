/*
 * Tests the interstitial ad screen's two ways to close. When no ad loads, it shows a failure
 * dialog and finishes once the dialog is acknowledged. Its remove-ads button opens the
 * subscription purchase screen, and a RESULT_OK from that screen finishes the ad screen as well.
 */
package co.norrolix.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import co.norrolix.R;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsActivityTest {

    @Test
    public void withNoAdFilledTheScreenShowsTheFailureAndCloses() {
        new Host();
        ActivityController<InterstitialAdsActivity> controller = Robolectric.buildActivity(InterstitialAdsActivity.class).setup();
        InterstitialAdsActivity screen = controller.get();

        // Waits until the failure dialog exists, because it appears only after the ad load has
        // failed.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Failed to load ads", shadowOf(failure).getMessage().toString());
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the click's effects are done before isFinishing
        // is checked.
        shadowOf(screen.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void removeAdsOpensThePaywallAndAnOkThereClosesTheScreen() {
        new Host();
        ActivityController<InterstitialAdsActivity> controller = Robolectric.buildActivity(InterstitialAdsActivity.class).setup();
        InterstitialAdsActivity screen = controller.get();

        screen.findViewById(R.id.remove_ads_button).performClick();
        // Pausing stands for the ad screen going to the background while the paywall is on top,
        // before its result comes back.
        controller.pause();
        Intent paywall = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscriptionPurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        shadowOf(screen).receiveResult(paywall, Activity.RESULT_OK, null);

        assertTrue(screen.isFinishing());
        // Only stop and destroy remain, since the controller is already paused.
        controller.stop().destroy();
    }
}
