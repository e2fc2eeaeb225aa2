package purchase;

import app.billing.ProductResult;
import app.billing.PurchaseDetails;
import presenter.BaseListener;

/**
 * Told how a purchase goes.
 */
public interface PurchaseView extends BaseListener {

    /** The step a purchase has reached. */
    enum PurchaseState {
        PLAY_STORE_PURCHASE_CREATION_START,
        SUBSCRIPTION_VALIDATION_START,
        RECORD_FILE_SAVE_START,
        PLAY_STORE_ACKNOWLEDGE_START
    }

    enum PurchaseFailure {
        PURCHASE_LAUNCH_FAILURE,
        PLAY_STORE_ITEM_UNAVAILABLE,
        PLAY_STORE_PURCHASE_CREATION_FAILURE,
        PLAY_STORE_ACKNOWLEDGE_FAILURE,
        SUBSCRIPTION_VALIDATION_API_FAILURE,
        RECORD_FILE_SAVE_FAILURE
    }

    void onPurchaseSuccess(ProductResult productResult, PurchaseDetails purchaseDetails);

    void onPurchaseState(PurchaseState state);

    /** The purchase started, so the offer is no longer on show. */
    void onOfferCleared(ProductResult productResult, PurchaseDetails purchaseDetails);

    void onPurchaseError(ProductResult productResult, PurchaseDetails purchaseDetails, PurchaseFailure failure);

    /** The purchase ended without a result, as when the user cancels it. */
    void onPurchaseUpdate(ProductResult productResult, PurchaseDetails purchaseDetails);

    /** The account already holds the subscription. */
    void onRestoreFailedFromPurchase();
}
