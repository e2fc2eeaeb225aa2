/*
 * Robolectric tests of the Play billing model. Each test starts from a connected model whose
 * listener appends every query, purchase-list and purchase-state result to a list, then waits on
 * that list for the outcome it expects. The first test checks the loaded plans. The other two run
 * a weekly purchase without and with a recorded payment, then check validation, the saved user
 * record and the history query.
 */
package app.billing4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.billing.AcknowledgedPurchase;
import com.android.billingclient.api.StandInStore;
import co.norrolix.app.App;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreModelTest {

    private static final String SUBSCRIPTION = "co.norrolix.iap.google.subs.lev5";

    /**
     * Callbacks may arrive on another thread while Host.await polls from the test thread, hence a
     * list that allows concurrent add and contains. JUnit builds a new test instance, and so a new
     * list, for each test.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private PlayStoreModel model;

    @Before
    public void connect() {
        Host host = new Host();
        model = App.getSyncManager(host.app);
        model.addListener(new PlayStoreListener() {
            @Override public void notifyQueryResult(QueryResult result) { events.add(result); }
            @Override public void notifyPurchaseList(PurchaseList result, AcknowledgedPurchase purchase) { events.add(result); }
            @Override public void notifyPurchaseState(PurchaseState state) { events.add(state); }
        });
        model.connect2();
        // Waits until the product details are in, since every test reads plan offers right away.
        Host.await(() -> events.contains(PlayStoreListener.QueryResult.SUCCESS));
    }

    private void purchaseWeekly(Activity activity) {
        model.launchPurchaseFlow(activity, model.getSubscriptionDetails(), model.getWeeklyPlanOffer());
    }

    @Test
    public void plansAreListedWithTheirPricesAndTrials() {
        assertTrue(model.isConnected());
        assertEquals("$4.99", model.getWeeklyPlanOffer().getBasePlanId());
        // Prices are in micros, millionths of the currency unit, so 39,990,000 is 39.99.
        assertEquals(39_990_000L, model.getYearlyPlanOffer().getPriceMicros());
        assertEquals(3, model.getWeeklyTrialOffer().getDurationDays());
        assertEquals(7, model.getYearlyTrialOffer().getDurationDays());
    }

    @Test
    public void unpaidPurchaseFailsAndRestoreFindsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        purchaseWeekly(activity);
        // With no payment recorded, the purchase fails validation and the history query then finds
        // no purchase.
        Host.await(() -> events.contains(PlayStoreListener.PurchaseList.FAILURE_ON_VALIDATION));
        model.queryPurchaseHistory();
        Host.await(() -> events.contains(PlayStoreListener.PurchaseState.NOT_FOUND));

        assertFalse(model.isSubscriptionValid());
        assertNull(App.getContainer().getUserStore(activity).load());
    }

    @Test
    public void paidPurchaseIsValidatedSavedAndActivatesTheSubscription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records a payment under the subscription's product id before the purchase flow, so
        // validation succeeds.
        StandInStore.recordPayment(SUBSCRIPTION);

        purchaseWeekly(activity);
        Host.await(() -> events.contains(PlayStoreListener.PurchaseList.SUCCESS));

        assertTrue(model.isSubscriptionValid());
        assertNotNull(App.getContainer().getUserStore(activity).load());
        model.queryPurchaseHistory();
        Host.await(() -> events.contains(PlayStoreListener.PurchaseState.SUCCESS));
    }
}
