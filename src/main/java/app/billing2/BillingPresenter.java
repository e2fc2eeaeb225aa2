/*
 * Despite its billing names, this requests and launches an in-app review flow through the Play
 * ReviewManager, using FakeReviewManager in debug builds. queryPurchases asks for a ReviewInfo,
 * and onQueryResult stores it or clears it before telling the BillingListener. launchPurchase
 * works only after a successful query has stored that ReviewInfo, and it reports onFlowFinished
 * when the flow completes. The license, feature, restore and trial checks delegate to the
 * Analytics and BillingRepository objects. The stored ReviewInfo is read and written under this
 * object's lock.
 */
package app.billing2;

import presenter.BasePresenter;

import app.context.DebugConfig;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.ReviewInfo;

import billing.BillingRepository;

import tasks.AsyncTaskRunner;

import com.google.android.play.core.review.testing.FakeReviewManager;

import analytics.Analytics;

public class BillingPresenter extends BasePresenter {

    private final BillingRepository preferences;
    private final Analytics licenseStore;

    private final ReviewManager billingClient;
    /**
     * ReviewInfo from the last successful request. It is null before any request and after a
     * failed one, and then launchPurchase returns false.
     */
    private ReviewInfo purchase;

    public BillingPresenter(AsyncTaskRunner executor, AsyncTaskRunner listenerExecutor, Context context, BillingRepository preferences, Analytics licenseStore) {
        super(executor, listenerExecutor);

        this.preferences = preferences;
        this.licenseStore = licenseStore;

        if (DebugConfig.isDebugBuild()) {
            this.billingClient = new FakeReviewManager(context);
        } else {
            this.billingClient = ReviewManagerFactory.create(context);
        }
    }

    /**
     * The task's outcome is ignored, so the listener hears onFlowFinished whether or not the
     * review flow succeeded.
     */
    private void onPurchaseRefreshed(Task task) {
        notifyFlowFinished();
    }

    private void onQueryResult(Task task) {

        // A cancelled request leaves the stored ReviewInfo unchanged and notifies nobody.
        if(task.isCanceled()) {
            return;
        }

        if(!task.isSuccessful()) {
            setPurchase(null);
            notifyNotPurchased();
            return;
        }

        setPurchase((ReviewInfo) task.getResult());
        notifyPurchased();
    }

    private void notifyNotPurchased() {
        if(listener != null) {
            ((BillingListener) listener).onNotPurchased();
        }
    }

    private void notifyFlowFinished() {
        if(listener != null) {
            ((BillingListener) listener).onFlowFinished();
        }
    }

    private void notifyPurchased() {
        if(listener != null) {
            ((BillingListener) listener).onPurchased();
        }
    }

    public boolean hasLicense() {
        synchronized (this) {
            return licenseStore.getLicense() != null;
        }
    }

    private void registerQueryListener() {
        final BillingPresenter presenter = this;
        billingClient.requestReviewFlow().addOnCompleteListener(task -> presenter.onQueryResult(task));
    }

    public boolean launchPurchase(Activity activity) {

        synchronized (this) {
            // There is nothing to launch until queryPurchases has delivered a ReviewInfo.
            if(purchase == null) {
                return false;
            }

            final BillingPresenter presenter = this;
            billingClient.launchReviewFlow(activity, purchase)
                    .addOnCompleteListener(task -> presenter.onPurchaseRefreshed(task));
            // true only means the flow was started; its completion arrives later through
            // onFlowFinished.
            return true;
        }
    }

    public synchronized void queryPurchases() {
        registerQueryListener();
    }

    public synchronized boolean hasFeature(int id) {

        return licenseStore.hasFeature(id);
    }

    public synchronized boolean canRestore() {
        return preferences.canRestore();
    }
    public synchronized boolean isTrialActive() {
        return preferences.isTrialActive();
    }

    public synchronized void setPurchase(ReviewInfo purchase) {
        this.purchase = purchase;
    }
}
