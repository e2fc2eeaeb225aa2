package events;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event: a name and its parameters, sent to Firebase and Mixpanel and kept in the
 * app's event log.
 */
public class AnalyticsEvents {

    private final String name;
    private final Map<String, Object> parameters;

    private AnalyticsEvents(String name, Map<String, Object> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    private static AnalyticsEvents named(String name) {
        return new AnalyticsEvents(name, null);
    }

    public static AnalyticsEvents appCreate() {
        return named("app_create");
    }

    public static AnalyticsEvents appStart() {
        return named("app_start");
    }

    public static AnalyticsEvents appStop() {
        return named("app_stop");
    }

    public static AnalyticsEvents libraryLoadStarted() {
        return named("library_load_started");
    }

    public static AnalyticsEvents assetCounts(int volumes, int assets, int blocked, int duplicates, int version, int generation) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("volumes", volumes);
        parameters.put("assets", assets);
        parameters.put("blocked", blocked);
        parameters.put("duplicates", duplicates);
        parameters.put("version", version);
        parameters.put("generation", generation);
        return new AnalyticsEvents("asset_counts", parameters);
    }

    public static AnalyticsEvents mediaCounts(int volumes, int assets, int blocked) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("volumes", volumes);
        parameters.put("assets", assets);
        parameters.put("blocked", blocked);
        return new AnalyticsEvents("media_counts", parameters);
    }

    /** The stats map's entries are sent as they are, beside version and generation. */
    public static AnalyticsEvents volumeStats(int version, int generation, Map stats) {
        Map<String, Object> parameters = new HashMap<>();
        if (stats != null) {
            parameters.putAll(stats);
        }
        parameters.put("version", version);
        parameters.put("generation", generation);
        return new AnalyticsEvents("volume_stats", parameters);
    }

    public static AnalyticsEvents restoreStarted() {
        return named("restore_started");
    }

    public static AnalyticsEvents premiumShown() {
        return named("premium_shown");
    }

    public static AnalyticsEvents premiumStateChanged() {
        return named("premium_state_changed");
    }

    public static AnalyticsEvents premiumDismissed() {
        return named("premium_dismissed");
    }

    public static AnalyticsEvents restoreRequested() {
        return named("restore_requested");
    }

    public static AnalyticsEvents purchaseSkipped() {
        return named("purchase_skipped");
    }

    public static AnalyticsEvents restoreSucceeded() {
        return named("restore_succeeded");
    }

    public static AnalyticsEvents restoreFailed() {
        return named("restore_failed");
    }

    public static AnalyticsEvents restoreError() {
        return named("restore_error");
    }

    public static AnalyticsEvents restoreNotFound() {
        return named("restore_not_found");
    }

    public static AnalyticsEvents offerLoaded() {
        return named("offer_loaded");
    }

    public static AnalyticsEvents restoreCancelled() {
        return named("restore_cancelled");
    }

    public static AnalyticsEvents purchaseStarted(String productId, String offerId) {
        return new AnalyticsEvents("purchase_started", purchase(productId, offerId));
    }

    public static AnalyticsEvents purchaseLogged(String productId, String offerId) {
        return new AnalyticsEvents("purchase_logged", purchase(productId, offerId));
    }

    public static AnalyticsEvents purchaseSucceeded(String productId, String offerId) {
        return new AnalyticsEvents("purchase_succeeded", purchase(productId, offerId));
    }

    public static AnalyticsEvents purchaseFailed(String productId, String offerId, String reason) {
        Map<String, Object> parameters = purchase(productId, offerId);
        parameters.put("reason", reason);
        return new AnalyticsEvents("purchase_failed", parameters);
    }

    private static Map<String, Object> purchase(String productId, String offerId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("product_id", productId);
        parameters.put("offer_id", offerId);
        return parameters;
    }

    public static AnalyticsEvents buildInterstitialAdRemoveAdsEvent() {
        return named("interstitial_ad_remove_ads");
    }

    public static AnalyticsEvents buildInterstitialAdPurchaseSuccessEvent() {
        return named("interstitial_ad_purchase_success");
    }

    public static AnalyticsEvents buildInterstitialAdPurchaseCancelEvent() {
        return named("interstitial_ad_purchase_cancel");
    }

    public static AnalyticsEvents buildInterstitialAdShownEvent() {
        return named("interstitial_ad_shown");
    }

    public static AnalyticsEvents buildInterstitialAdFailedEvent() {
        return named("interstitial_ad_failed");
    }

    public static AnalyticsEvents setupShown() {
        return named("reminder_setup_shown");
    }

    public static AnalyticsEvents setupCompleted() {
        return named("reminder_setup_completed");
    }

    public static AnalyticsEvents setupDismissed() {
        return named("reminder_setup_dismissed");
    }

    public static AnalyticsEvents reminderOn() {
        return named("reminder_on");
    }

    public static AnalyticsEvents reminderOff() {
        return named("reminder_off");
    }

    public static AnalyticsEvents permissionRequested() {
        return named("reminder_permission_requested");
    }

    public static AnalyticsEvents permissionSkipped() {
        return named("reminder_permission_skipped");
    }

    public static AnalyticsEvents zoomStarted() {
        return named("viewer_zoom_started");
    }

    public static AnalyticsEvents bufferingEnded() {
        return named("viewer_buffering_ended");
    }

    public static AnalyticsEvents zoomLoaded() {
        return named("viewer_zoom_loaded");
    }

    public static AnalyticsEvents loadingFinished() {
        return named("viewer_loading_finished");
    }

    public static AnalyticsEvents zoomReset() {
        return named("viewer_zoom_reset");
    }

    public static AnalyticsEvents zoomPanned() {
        return named("viewer_zoom_panned");
    }

    public static AnalyticsEvents bufferingStarted() {
        return named("viewer_buffering_started");
    }

    /** The name. */
    public String d() {
        return this.name;
    }

    /** The parameters, null when there are none. */
    public Map e() {
        return this.parameters;
    }
}
