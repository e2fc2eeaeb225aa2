/*
 * Drives one subscription purchase through PlayStoreModel and reports back to the attached
 * PurchaseView. attachView registers this object as a store listener and detach removes it, so
 * store callbacks reach it only between those calls. launchPurchase records the product and offer,
 * and the store callbacks report each outcome with them. All entry points share the object's lock
 * with attach and detach.
 */
package purchase;

import android.app.Activity;

import analytics.Analytics;
import app.billing.AcknowledgedPurchase;
import app.billing.ProductResult;
import app.billing.PurchaseDetails;
import app.billing4.PlayStoreListener;
import app.billing4.PlayStoreModel;
import billing.BillingRepository;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Runs the purchase of one subscription offer through PlayStoreModel and tells the paywall how it
 * goes.
 */
public class PurchaseManager extends BasePresenter<PurchaseView> implements PlayStoreListener {

    private final PlayStoreModel playStoreModel;
    private ProductResult product;
    private PurchaseDetails offer;
    private boolean busy;
    private boolean purchased;

    public PurchaseManager(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, BillingRepository billingRepository, Analytics analytics, PlayStoreModel playStoreModel) {
        super(workRunner, callbackRunner);
        this.playStoreModel = playStoreModel;
    }

    /**
     * Calling attach directly would set the view but would not register with the store, so the
     * screen uses this method.
     */
    public synchronized void attachView(PurchaseView view) {
        super.attach(view);
        this.playStoreModel.addListener(this);
    }

    @Override
    public synchronized void detach() {
        super.detach();
        this.playStoreModel.removeListener(this);
    }

    /** The store is connected, so a purchase can start. */
    public boolean isReady() {
        return this.playStoreModel.isConnected();
    }

    /** A purchase went through. */
    public synchronized boolean isPurchasing() {
        // The value is reset by the next notifyPurchaseList, becoming true only when that result
        // is SUCCESS.
        return this.purchased;
    }

    /** A purchase is on its way. */
    public synchronized boolean isBusy() {
        return this.busy;
    }

    public synchronized boolean launchPurchase(Activity activity, ProductResult product, PurchaseDetails offer) {
        // The product and offer are stored before the launch so that every later callback reports
        // the same pair. busy is cleared only in notifyPurchaseList, including when this launch
        // returns false.
        this.product = product;
        this.offer = offer;
        this.busy = true;
        return this.playStoreModel.launchPurchaseFlow(activity, product, offer);
    }

    @Override
    public synchronized void notifyPurchaseStarted() {
        if (this.view != null) this.view.onOfferCleared(this.product, this.offer);
    }

    @Override
    public synchronized void notifyBillingError(PurchaseStep step, AcknowledgedPurchase purchase) {
        // Steps map to states by enum name; a step with no same-named state makes valueOf throw
        // IllegalArgumentException.
        if (this.view != null) this.view.onPurchaseState(PurchaseView.PurchaseState.valueOf(step.name()));
    }

    @Override
    public synchronized void notifyPurchaseList(PurchaseList result, AcknowledgedPurchase purchase) {
        // The flags are updated before the view check, so they hold even when no view is attached;
        // the result itself is not kept for a later view.
        this.busy = false;
        this.purchased = result == PurchaseList.SUCCESS;
        if (this.view == null) {
            return;
        }
        switch (result) {
            case SUCCESS:
                this.view.onPurchaseSuccess(this.product, this.offer);
                break;
            case CANCELED:
                this.view.onPurchaseUpdate(this.product, this.offer);
                break;
            // An already-subscribed result is reported through the restore-failed path, not as a
            // purchase error.
            case ALREADY_SUBSCRIBED:
                this.view.onRestoreFailedFromPurchase();
                break;
            default:
                this.view.onPurchaseError(this.product, this.offer, failureOf(result));
                break;
        }
    }

    /**
     * Five named store failures map to their own PurchaseFailure, for example
     * FAILURE_ON_VALIDATION to SUBSCRIPTION_VALIDATION_API_FAILURE. Any other result becomes
     * PURCHASE_LAUNCH_FAILURE.
     */
    private static PurchaseView.PurchaseFailure failureOf(PurchaseList result) {
        switch (result) {
            case FAILURE_ON_PLAY_STORE_ITEM_UNAVAILABLE:
                return PurchaseView.PurchaseFailure.PLAY_STORE_ITEM_UNAVAILABLE;
            case FAILURE_ON_PLAY_STORE_PURCHASE_CREATION:
                return PurchaseView.PurchaseFailure.PLAY_STORE_PURCHASE_CREATION_FAILURE;
            case FAILURE_ON_PLAY_STORE_ACKNOWLEDGEMENT:
                return PurchaseView.PurchaseFailure.PLAY_STORE_ACKNOWLEDGE_FAILURE;
            case FAILURE_ON_VALIDATION:
                return PurchaseView.PurchaseFailure.SUBSCRIPTION_VALIDATION_API_FAILURE;
            case FAILURE_ON_RECORD_FILE_SAVE:
                return PurchaseView.PurchaseFailure.RECORD_FILE_SAVE_FAILURE;
            default:
                return PurchaseView.PurchaseFailure.PURCHASE_LAUNCH_FAILURE;
        }
    }
}
