package app.billing4;

import app.billing.AcknowledgedPurchase;

/**
 * What PlayStoreModel tells its listeners. Each event has a no-op default, so a listener
 * overrides only the ones it acts on.
 */
public interface PlayStoreListener {

    enum ConnectionState { CONNECTED, DISCONNECTED, FAILED_TO_CONNECT }

    /** Outcome of the product details query. */
    enum QueryResult { SUCCESS, FAILURE, CANCELED }

    /** Outcome of a new purchase. */
    enum PurchaseList {
        SUCCESS, CANCELED, ALREADY_SUBSCRIBED, FAILURE_ON_PLAY_STORE_ACKNOWLEDGEMENT,
        FAILURE_ON_PLAY_STORE_ITEM_UNAVAILABLE, FAILURE_ON_PLAY_STORE_PURCHASE_CREATION,
        FAILURE_ON_RECORD_FILE_SAVE, FAILURE_ON_VALIDATION
    }

    /** Outcome of refreshing the stored subscription. */
    enum PurchaseUpdate { SUCCESS, FAILURE, NO_RECORD }

    /** Outcome of a restore. */
    enum PurchaseState {
        SUCCESS, CANCELED, FAILURE_ON_PLAY_STORE_QUERY, FAILURE_ON_VALIDATION,
        FAILURE_ON_RECORD_FILE_SAVE, NOT_FOUND
    }

    /** Step of a restore. */
    enum AcknowledgeResult { PLAY_STORE_PURCHASE_HISTORY_QUERY_START, SUBSCRIPTION_VALIDATION_START, RECORD_FILE_SAVE_START }

    /** Step of a new purchase. */
    enum PurchaseStep {
        RECORD_FILE_SAVE_START, SUBSCRIPTION_VALIDATION_START, PLAY_STORE_PURCHASE_CREATION_START,
        PLAY_STORE_ACKNOWLEDGE_START
    }

    default void notifyConnectionState(ConnectionState state) {
    }

    default void notifyQueryResult(QueryResult result) {
    }

    default void notifyPurchaseList(PurchaseList result, AcknowledgedPurchase purchase) {
    }

    default void notifyPurchaseUpdate(PurchaseUpdate update) {
    }

    default void notifyPurchaseState(PurchaseState state) {
    }

    default void notifyRecordStep(AcknowledgeResult step) {
    }

    default void notifyRestoreStarted() {
    }

    default void notifyPurchaseStarted() {
    }

    default void notifyBillingError(PurchaseStep step, AcknowledgedPurchase purchase) {
    }
}
