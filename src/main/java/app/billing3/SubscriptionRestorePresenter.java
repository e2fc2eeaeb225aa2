/*
 * Tracks one subscription restore run and passes its progress to an attached
 * SubscriptionRestoreView. The billing model calls back through the PlayStoreListener methods.
 * notifyRestoreStarted sets the state to STARTING, notifyRecordStep moves it through querying,
 * validating and recording, and notifyPurchaseState ends the run at RESTORED or returns it to
 * NONE. Each callback stores the new state in purchaseState before telling the view, so isBusy and
 * isRestored follow the latest callback even with no view attached. The presenter is registered
 * for callbacks only in attachView, and detach removes it.
 */
package app.billing3;

import app.billing.AcknowledgedPurchase;
import app.billing4.PlayStoreListener;
import app.billing4.PlayStoreModel;

import tasks.AsyncTaskRunner;

import presenter.BasePresenter;

public class SubscriptionRestorePresenter extends BasePresenter implements PlayStoreListener {
    /**
     * Source of the restore callbacks; the presenter registers itself here in attachView and
     * unregisters in detach.
     */
    private final PlayStoreModel billing;
    /**
     * Latest restore stage, starting at NONE; isBusy and isRestored read it.
     */
    private SubscriptionRestoreView.RestoreState purchaseState;

    public SubscriptionRestorePresenter(AsyncTaskRunner uiRunner, AsyncTaskRunner workerRunner, PlayStoreModel billingIn) {
        super(uiRunner, workerRunner);
        billing = billingIn;
        purchaseState = SubscriptionRestoreView.RestoreState.NONE;
    }

    /**
     * Like the other notify helpers below, casts the shared view field and does nothing when it is
     * null, so the view misses that event while purchaseState still changes.
     */
    private void notifyRestoreCanceled() {
        SubscriptionRestoreView v = (SubscriptionRestoreView) view;
        if (v != null) {
            v.showRestoreCanceled();
        }
    }

    private void notifyError(SubscriptionRestoreView.ErrorType errorType) {
        SubscriptionRestoreView v = (SubscriptionRestoreView) view;
        if (v != null) {
            v.showError(errorType);
        }
    }

    private void notifyState(SubscriptionRestoreView.RestoreState state) {
        SubscriptionRestoreView v = (SubscriptionRestoreView) view;
        if (v != null) {
            v.showState(state);
        }
    }

    private void notifyViewRestoreStarted() {
        SubscriptionRestoreView v = (SubscriptionRestoreView) view;
        if (v != null) {
            v.showRestoreStarted();
        }
    }

    private void notifyRestoreNotFound() {
        SubscriptionRestoreView v = (SubscriptionRestoreView) view;
        if (v != null) {
            v.showRestoreNotFound();
        }
    }

    private void notifyRestored() {
        SubscriptionRestoreView v = (SubscriptionRestoreView) view;
        if (v != null) {
            v.showRestored();
        }
    }

    /**
     * The purchase-flow callbacks here are empty; this presenter reacts only to restore start,
     * record steps and the final purchase state.
     */
    @Override
    public void notifyPurchaseStarted() {
    }

    @Override
    public void notifyConnectionState(PlayStoreListener.ConnectionState state) {
    }

    @Override
    public void notifyQueryResult(PlayStoreListener.QueryResult result) {
    }

    @Override
    public void notifyPurchaseList(PlayStoreListener.PurchaseList purchaseList, AcknowledgedPurchase lastAcknowledgePurchase) {
    }

    @Override
    public void notifyPurchaseUpdate(PlayStoreListener.PurchaseUpdate purchaseUpdate) {
    }

    @Override
    public void notifyPurchaseState(PlayStoreListener.PurchaseState state) {
        // Every outcome other than SUCCESS resets the state to NONE, so isBusy turns false. The
        // three failure kinds map one-to-one onto view ErrorType values. A value not listed leaves
        // both state and view unchanged.
        switch (state) {
            case SUCCESS:
                this.purchaseState = SubscriptionRestoreView.RestoreState.RESTORED;
                notifyRestored();
                break;
            case CANCELED:
                this.purchaseState = SubscriptionRestoreView.RestoreState.NONE;
                notifyRestoreCanceled();
                break;
            case FAILURE_ON_PLAY_STORE_QUERY:
                this.purchaseState = SubscriptionRestoreView.RestoreState.NONE;
                notifyError(SubscriptionRestoreView.ErrorType.PLAY_STORE_QUERY_HISTORY_FAILURE);
                break;
            case FAILURE_ON_VALIDATION:
                this.purchaseState = SubscriptionRestoreView.RestoreState.NONE;
                notifyError(SubscriptionRestoreView.ErrorType.SUBSCRIPTION_VALIDATION_API_FAILURE);
                break;
            case FAILURE_ON_RECORD_FILE_SAVE:
                this.purchaseState = SubscriptionRestoreView.RestoreState.NONE;
                notifyError(SubscriptionRestoreView.ErrorType.RECORD_FILE_SAVE_FAILURE);
                break;
            case NOT_FOUND:
                this.purchaseState = SubscriptionRestoreView.RestoreState.NONE;
                notifyRestoreNotFound();
                break;
        }
    }

    @Override
    public void notifyRecordStep(PlayStoreListener.AcknowledgeResult result) {
        // Each progress step stores the stage, then pushes that same value to the view through
        // showState; any other result keeps the previous stage.
        switch (result) {
            case PLAY_STORE_PURCHASE_HISTORY_QUERY_START:
                this.purchaseState = SubscriptionRestoreView.RestoreState.QUERYING_PLAY_STORE;
                notifyState(this.purchaseState);
                break;
            case SUBSCRIPTION_VALIDATION_START:
                this.purchaseState = SubscriptionRestoreView.RestoreState.VALIDATING;
                notifyState(this.purchaseState);
                break;
            case RECORD_FILE_SAVE_START:
                this.purchaseState = SubscriptionRestoreView.RestoreState.RECORDING;
                notifyState(this.purchaseState);
                break;
        }
    }

    @Override
    public void notifyRestoreStarted() {
        // From here isBusy reports true until notifyPurchaseState ends the run.
        this.purchaseState = SubscriptionRestoreView.RestoreState.STARTING;
        notifyViewRestoreStarted();
    }

    @Override
    public void notifyBillingError(PlayStoreListener.PurchaseStep error, AcknowledgedPurchase lastAcknowledgePurchase) {
    }

    public synchronized void attachView(SubscriptionRestoreView viewIn) {
        // The view is attached before registering, so a callback delivered right after addListener
        // already has a view to notify.
        super.attach(viewIn);
        this.billing.addListener(this);
    }

    public synchronized void detachView() {
        this.billing.queryPurchaseHistory();
    }

    @Override
    public synchronized void detach() {
        // Undoes both steps of attachView: detaches the view, then unregisters from the billing
        // model.
        super.detach();
        this.billing.removeListener(this);
    }

    public synchronized boolean isBillingReady() {
        return this.billing.isConnected();
    }

    public boolean isBusy() {
        synchronized (this) {
            // Busy means mid-run, STARTING through RECORDING; NONE and RESTORED both count as
            // idle.
            if (this.purchaseState == SubscriptionRestoreView.RestoreState.STARTING ||
                    this.purchaseState == SubscriptionRestoreView.RestoreState.QUERYING_PLAY_STORE ||
                    this.purchaseState == SubscriptionRestoreView.RestoreState.VALIDATING ||
                    this.purchaseState == SubscriptionRestoreView.RestoreState.RECORDING) {
                return true;
            }
            return false;
        }
    }

    public synchronized boolean isRestored() {
        return this.purchaseState == SubscriptionRestoreView.RestoreState.RESTORED;
    }
}
