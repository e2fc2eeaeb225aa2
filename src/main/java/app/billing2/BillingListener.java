/*
 * Callbacks for a finished flow and for a request that succeeded or failed.
 */
package app.billing2;

import presenter.BaseListener;

public interface BillingListener extends BaseListener {
    void onFlowFinished();

    void onPurchased();

    void onNotPurchased();
}
