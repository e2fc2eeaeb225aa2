package app.api;

import api.ApiErrors;
import co.norrolix.json.api.v1.FetchSubscriptionStatusAPIRequestJson;

/**
 * Asks the app's server for the status of a subscription purchase.
 */
public interface SubscriptionValidator {

    /** Gets either an error, or the FetchSubscriptionStatusAPIResponseJson. */
    interface Callback {
        void onResult(ApiErrors.ApiError error, Object result);
    }

    void validate(FetchSubscriptionStatusAPIRequestJson request, Callback callback);
}
