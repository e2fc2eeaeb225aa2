package app.purchase;

import analytics.Analytics;
import billing.BillingRepository;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

/**
 * Presents the purchase state of the user.
 */
public class PurchasePresenter extends BasePresenter {

    private final BillingRepository billingRepository;
    private final Analytics analytics;

    public PurchasePresenter(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, BillingRepository billingRepository, Analytics analytics) {
        super(workRunner, callbackRunner);
        this.billingRepository = billingRepository;
        this.analytics = analytics;
    }
}
