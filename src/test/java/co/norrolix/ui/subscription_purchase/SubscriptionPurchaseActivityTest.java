/*
 * Tests the paywall screen against StandInStore, which each test resets through a new Host before
 * setting what the store holds: a recorded payment, an unreachable store, or nothing. open()
 * builds the screen and waits until the prices have loaded or an error dialog is up. confirmDialog
 * then waits for a given message and presses OK, and close() destroys the screen after every test.
 */
package co.norrolix.ui.subscription_purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.norrolix.R;
import co.norrolix.app.App;
import com.android.billingclient.api.StandInStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPurchaseActivityTest {

    private ActivityController<SubscriptionPurchaseActivity> controller;
    private SubscriptionPurchaseActivity paywall;

    @Before
    public void setUp() {
        // Only the constructor's effects are needed: it resets StandInStore and registers the
        // storage volume.
        new Host();
    }

    /** Stops the screen, so that App counts no started screen in the next test. */
    @After
    public void close() {
        // Every test calls open(), so controller is set here.
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(SubscriptionPurchaseActivity.class).setup();
        paywall = controller.get();
        // The dialog condition lets open() return in the unreachable-store test, where an error
        // dialog is shown.
        Host.await(() -> paywall.findViewById(R.id.paywall_loading).getVisibility() == View.GONE
                || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    private String text(int id) {
        return ((TextView) paywall.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        paywall.findViewById(id).performClick();
    }

    /** Waits for the dialog with this message and presses its OK button. */
    private void confirmDialog(int message) {
        // Both checks matter. The latest dialog may be missing or an earlier one, so the wait goes
        // on until its message is the expected string.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && paywall.getString(message).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button posted, so finish and the result code are set before the
        // test asserts.
        shadowOf(paywall.getMainLooper()).idle();
    }

    @Test
    public void plansShowPricesTrialsAndSavingsAndTheChosenPlanIsSelected() {
        open();
        assertEquals("$4.99 a week", text(R.id.paywall_weekly_price));
        // The figures agree: 52 × $4.99 = $259.48, and $39.99 / $259.48 ≈ 0.154, shown as 15%.
        assertEquals("The yearly plan costs 15% of 52 weekly payments", text(R.id.paywall_savings));

        click(R.id.paywall_yearly_plan);
        assertTrue(paywall.findViewById(R.id.paywall_yearly_plan).isSelected());
        assertFalse(paywall.findViewById(R.id.paywall_weekly_plan).isSelected());
        assertEquals("$39.99 a year", text(R.id.paywall_yearly_price));

        // The first click on auto-renew shows the trial line; the second hides it again.
        click(R.id.paywall_auto_renew);
        assertEquals("7 days free", text(R.id.paywall_trial_duration));
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywall_trial_duration).getVisibility());
        click(R.id.paywall_auto_renew);
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_trial_duration).getVisibility());
    }

    @Test
    public void skippingTheTrialAsksFirstAndTermsOpenTheTermsPage() {
        open();
        click(R.id.paywall_terms);
        Intent terms = shadowOf(paywall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://app.example/terms.html", terms.getDataString());

        // This click shows the trial, as in the previous test, before skip is pressed.
        click(R.id.paywall_auto_renew);
        click(R.id.paywall_skip);
        // Idling commits the dialog fragment so the tag lookup can find it.
        shadowOf(paywall.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) paywall.getSupportFragmentManager().findFragmentByTag("FREE_TRIAL_SKIP_DIALOG");
        assertNotNull(ask);
        ((androidx.appcompat.app.AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the screen finishes with RESULT_CANCELED.
        shadowOf(paywall.getMainLooper()).idle();
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).getResultCode());
    }

    @Test
    public void unpaidPurchaseShowsThePurchaseError() {
        open();
        // With no payment recorded, the purchase fails validation: the screen stays open and no
        // subscription is valid.
        click(R.id.paywall_purchase);
        confirmDialog(R.string.message_validation_api_failed);
        assertFalse(paywall.isFinishing());
        assertFalse(App.getSyncManager(paywall).isSubscriptionValid());
    }

    @Test
    public void paidPurchaseSucceedsAndLeavesWithOk() {
        // Recording a payment for this product before open() makes the purchase the screen starts
        // count as paid.
        StandInStore.recordPayment("co.norrolix.iap.google.subs.lev5");
        open();
        click(R.id.paywall_purchase);
        confirmDialog(R.string.message_purchase_success);
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertTrue(App.getSyncManager(paywall).isSubscriptionValid());
    }

    @Test
    public void restoreWithNothingOnRecordSaysSo() {
        open();
        click(R.id.paywall_restore);
        confirmDialog(R.string.message_restore_empty);
    }

    @Test
    public void unreachableStoreShowsTheConnectionErrorAndCloses() {
        // Set before open(), so the billing connection the screen starts fails; after OK on the
        // error, the screen finishes.
        StandInStore.setAvailable(false);
        open();
        confirmDialog(R.string.message_connection_failed);
        assertTrue(paywall.isFinishing());
    }
}
