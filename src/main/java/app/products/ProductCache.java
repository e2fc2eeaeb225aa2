/*
 * Sends a subscription status request to the validation server on the service runner and delivers
 * the outcome on the channel runner. validate() marks the request with its method name, serializes
 * it with the app's JSON mapper, passes it to SubscriptionStatusServer.handle and parses the
 * reply. The callback gets either an error with a null result, or a null error with the parsed
 * response.
 */
package app.products;

import android.util.Log;

import api.ApiErrors;
import app.api.SubscriptionValidator;
import co.norrolix.app.App;
import co.norrolix.json.api.v1.FetchSubscriptionStatusAPIRequestJson;
import co.norrolix.json.api.v1.FetchSubscriptionStatusAPIResponseJson;
import server.SubscriptionStatusServer;
import tasks.AsyncTaskRunner;

/**
 * Client of the app's subscription-validation API: sends the purchase's package name and token,
 * and hands back the server's subscription status.
 */
public class ProductCache implements SubscriptionValidator {

    private static final String TAG = "app.ProductCache";

    private final AsyncTaskRunner serviceThread;
    private final AsyncTaskRunner channelThread;

    public ProductCache(AsyncTaskRunner serviceThread, AsyncTaskRunner channelThread) {
        this.serviceThread = serviceThread;
        this.channelThread = channelThread;
    }

    @Override
    public void validate(FetchSubscriptionStatusAPIRequestJson request, Callback callback) {
        request.method = "fetchSubscriptionStatus";
        this.serviceThread.execute(() -> {
            ApiErrors.ApiError error;
            FetchSubscriptionStatusAPIResponseJson response = null;
            try {
                String body = SubscriptionStatusServer.handle(App.getJsonMapper().writeValueAsString(request));
                response = App.getJsonMapper().readValue(body, FetchSubscriptionStatusAPIResponseJson.class);
                // A 200 reply still counts as failed when it carries an error, and any other
                // status fails; e.g. a 503 reply without an error body becomes code "503".
                error = response.status == 200 ? response.error : errorOf(response);
            } catch (Exception e) {
                Log.w(TAG, "Validation request failed", e);
                // A failure in serializing, in the server call or in parsing ends here, so the
                // callback is still called once.
                error = new ApiErrors.ApiError("REQUEST_FAILED", e.getMessage());
            }
            // Copied into final locals so that the callback lambda can capture them.
            ApiErrors.ApiError result = error;
            FetchSubscriptionStatusAPIResponseJson answer = error == null ? response : null;
            this.channelThread.execute(() -> callback.onResult(result, answer));
        });
    }

    private static ApiErrors.ApiError errorOf(FetchSubscriptionStatusAPIResponseJson response) {
        return response.error != null ? response.error : new ApiErrors.ApiError(String.valueOf(response.status), null);
    }
}
