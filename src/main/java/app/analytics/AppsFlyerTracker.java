/*
 * Sets up AppsFlyer attribution and its Google Play purchase connector once, at construction.
 * After that it forwards a fixed set of key analytics events to AppsFlyer under their own event
 * names. The constructor starts the SDK first, then builds and starts the purchase client, whose
 * listeners only log validation results. The name table is filled last and is the only state
 * trackEvent reads, so events without an entry there are dropped silently.
 */
package app.analytics;

import app.context.DebugConfig;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.api.PurchaseClient;
import com.appsflyer.api.Store;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.internal.models.InAppPurchaseValidationResult;
import com.appsflyer.internal.models.SubscriptionValidationResult;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import events.AnalyticsEvent;
import events.KeyEvent;

public class AppsFlyerTracker {

    /**
     * Raw map from AnalyticsEvent constants to AppsFlyer event names. It is filled once in the
     * constructor and read by trackEvent, which casts each value back to String.
     */
    private final Map eventNames;

    public AppsFlyerTracker(Context context, String key) {
        initAppsFlyer(context, key);
        configurePurchases(context);

        // Any event key not put below has no AppsFlyer counterpart and is ignored by trackEvent.
        this.eventNames = new HashMap();
        this.eventNames.put(AnalyticsEvent.ONBOARD_SHOW, "sb_onboard_show");
        this.eventNames.put(AnalyticsEvent.ONBOARD_START, "sb_onboard_start");
        this.eventNames.put(AnalyticsEvent.ONBOARD_MEDIA_ACCESS_GRANT, "sb_onboard_media_access_grant");
        this.eventNames.put(AnalyticsEvent.ONBOARD_FINISH, "sb_onboard_finish");
        this.eventNames.put(AnalyticsEvent.PREMIUM_SHOW, "sb_premium_show");
        this.eventNames.put(AnalyticsEvent.PREMIUM_SUBSCRIPTION_SUCCESS, "sb_premium_subscription_success");
        this.eventNames.put(AnalyticsEvent.PREMIUM_SUBSCRIPTION_RESTORE, "sb_premium_subscription_restore");
        this.eventNames.put(AnalyticsEvent.ORGANIZE_SESSION_START, "sb_organize_session_start");
        this.eventNames.put(AnalyticsEvent.ORGANIZE_SESSION_SUCCESS, "sb_organize_session_success");
        this.eventNames.put(AnalyticsEvent.ALBUM_CREATE, "sb_album_create");
    }

    private void initAppsFlyer(Context context, String key) {
        // init must come before start. The null argument means no conversion listener is
        // registered, so attribution results are not delivered to this class.
        AppsFlyerLib.getInstance().init(key, null, context);
        AppsFlyerLib.getInstance().start(context);

        // Verbose SDK logging is turned on only for debug builds, after the SDK has already been
        // started.
        if (DebugConfig.isDebug())
            AppsFlyerLib.getInstance().setDebugLog(true);
    }

    private void configurePurchases(Context context) {
        // Purchases are observed for the Google Play store only.
        PurchaseClient.Builder builder = new PurchaseClient.Builder(context, Store.GOOGLE);

        // log purchases
        builder.logSubscriptions(true);
        builder.autoLogInApps(true);
        // Both data sources return a fresh empty map for any SKU list, so no extra parameters are
        // supplied with the logged purchase events.
        builder.setSubscriptionPurchaseEventDataSource(skuList -> new HashMap<>());
        builder.setInAppPurchaseEventDataSource(skuList -> new HashMap<>());

        // validate purchases
        builder.setSubscriptionValidationResultListener(new PurchaseClient.SubscriptionPurchaseValidationResultListener() {
            @Override
            public void onResponse(Map<String, SubscriptionValidationResult> map) {
                // A null result map ends the callback without logging anything.
                if (map == null) {
                    return;
                }
                // Runs once per map entry. The key is reported as the subscription ID, and the
                // success flag decides whether the purchase details or the failure data are
                // logged.
                BiConsumer<String, SubscriptionValidationResult> consumer = (billingResult, billingResult2) -> {
                    String key = billingResult;
                    SubscriptionValidationResult value = billingResult2;
                    boolean success = value.getSuccess();
                    if (success) {
                        Log.d("env.AppsFlyer", "[PurchaseConnector]: Subscription with ID " + key + " was validated successfully");
                        Log.d("env.AppsFlyer", value.getSubscriptionPurchase().toString());
                    } else {
                        Log.d("env.AppsFlyer", "[PurchaseConnector]: Subscription with ID " + key + " wasn't validated successfully");
                        Log.d("env.AppsFlyer", value.getFailureData().toString());
                    }
                };
                map.forEach(consumer);
            }

            @Override
            public void onFailure(String str, Throwable th) {
                // Only the message is logged; the throwable is not written to the log.
                Log.d("env.AppsFlyer", "[PurchaseConnector]: Validation fail: " + str);
            }
        });

        builder.setInAppValidationResultListener(new PurchaseClient.InAppPurchaseValidationResultListener() {
            @Override
            public void onResponse(Map<String, InAppPurchaseValidationResult> map) {
                if (map == null) {
                    return;
                }
                // Same per-entry logging as for subscriptions, but the key is reported as a
                // purchase token and the product purchase is logged on success.
                BiConsumer<String, InAppPurchaseValidationResult> consumer = (billingResult, billingResult2) -> {
                    String key = billingResult;
                    InAppPurchaseValidationResult value = billingResult2;
                    boolean success = value.getSuccess();
                    if (success) {
                        Log.d("env.AppsFlyer", "[PurchaseConnector]: Product with Purchase Token " + key + " was validated successfully");
                        Log.d("env.AppsFlyer", value.getProductPurchase().toString());
                    } else {
                        Log.d("env.AppsFlyer", "[PurchaseConnector]: Subscription with Purchase Token " + key + " wasn't validated successfully");
                        Log.d("env.AppsFlyer", value.getFailureData().toString());
                    }
                };
                map.forEach(consumer);
            }

            @Override
            public void onFailure(String str, Throwable th) {
                Log.d("env.AppsFlyer", "[PurchaseConnector]: Validation fail: " + str);
            }
        });

        // Sandbox mode is set only when DebugConfig.isDebug() is true; release builds keep the
        // builder's default.
        if (DebugConfig.isDebug())
            builder.setSandbox(true);

        PurchaseClient connector = builder.build();
        // The listeners above receive results only once the built client starts observing here.
        connector.startObservingTransactions();
    }

    public void trackEvent(Context context, KeyEvent event) {
        // For example, if event.a() yields AnalyticsEvent.ALBUM_CREATE the lookup gives
        // "sb_album_create". Any key missing from the table yields null.
        String eventName = (String) this.eventNames.get(event.a());
        if (eventName == null) {  // no eventName found
            return;
        }

        Log.d("env.AppsFlyer", "[AppsFlyer] Key event: " + eventName);

        // The callback only logs whether delivery succeeded, giving the SDK's error code and
        // description on failure. Nothing is retried.
        AppsFlyerRequestListener callback = new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d("env.AppsFlyer", "Event sent successfully");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("env.AppsFlyer", "Event failed to be sent:\n" +
                    "Error code: " + i + "\n"
                    + "Error description: " + s);
            }
        };
        // The null map attaches no event values, so only the bare event name is sent.
        AppsFlyerLib.getInstance().logEvent(context, eventName, null, callback);

    }
}
