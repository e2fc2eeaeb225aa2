/*
 * Callbacks the interactor uses to show loading, loaded products, a typed error or cancellation.
 */
package subscription.interactor;

import presenter.BaseListener;

public interface SubscriptionProductsView extends BaseListener {
    enum ErrorType {
        PLAY_STORE_CONNECTION_FAILURE,
        PLAY_STORE_QUERY_PRODUCTS_FAILURE,
    }

    void showLoading();

    void showProducts();

    void showError2(ErrorType errorType);

    void showCanceled();
}
