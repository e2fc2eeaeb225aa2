/*
 * Callbacks through which SubscriptionRestorePresenter shows restore progress, outcome and errors;
 * the enums name each failure and each stage.
 */
package app.billing3;

import presenter.BaseListener;

public interface SubscriptionRestoreView extends BaseListener {

    public enum ErrorType {
        PLAY_STORE_QUERY_HISTORY_FAILURE,
        SUBSCRIPTION_VALIDATION_API_FAILURE,
        RECORD_FILE_SAVE_FAILURE
    }

    /**
     * STARTING through RECORDING are the in-progress stages isBusy checks; RESTORED is set only on
     * success.
     */
    public enum RestoreState {
        NONE,
        STARTING,
        QUERYING_PLAY_STORE,
        VALIDATING,
        RECORDING,
        RESTORED
    }

    void showError(ErrorType error);

    void showState(RestoreState state);

    void showRestored();

    void showRestoreNotFound();

    void showRestoreStarted();

    void showRestoreCanceled();
}
