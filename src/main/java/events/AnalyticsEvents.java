/*
 * Each static factory builds one event with a fixed name and, where the event has data, a new
 * HashMap of parameters; d and e read them back for whatever sends the event. Events with only a
 * name carry null instead of an empty map, so readers of e must check for null. Values are stored
 * boxed as they come, nulls included, since HashMap allows null values. A few factories share a
 * name and differ only in their parameters.
 */
package events;

import android.content.ComponentName;

import app.media.CollectionKey;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event: a name and its parameters, sent to Firebase and Mixpanel and kept in the
 * app's event log.
 */
public class AnalyticsEvents {

    private final String name;
    /**
     * Null for events built by named; otherwise the map a factory has just filled, which only this
     * event holds.
     */
    private final Map<String, Object> parameters;

    /**
     * Stores the map itself without copying it. Every factory passes a map that nothing else
     * keeps, so later changes can only come through e.
     */
    private AnalyticsEvents(String name, Map<String, Object> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    /**
     * Gives no parameter map at all, not an empty one.
     */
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

    /**
     * Each of the six counts is boxed as an Integer under its own key. Nothing checks the range,
     * so negative values go through as given.
     */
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

    /**
     * Uses the same keys as the first three of assetCounts under another event name, without
     * version and generation.
     */
    public static AnalyticsEvents mediaCounts(int volumes, int assets, int blocked) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("volumes", volumes);
        parameters.put("assets", assets);
        parameters.put("blocked", blocked);
        return new AnalyticsEvents("media_counts", parameters);
    }

    /** The stats map's entries are sent as they are, beside version and generation. */
    public static AnalyticsEvents volumeStats(int version, int generation, Map stats) {
        // The stats map is copied in first. Because it is an untyped map, its keys and values go
        // in whatever their runtime types.
        Map<String, Object> parameters = new HashMap<>();
        if (stats != null) {
            parameters.putAll(stats);
        }
        // These are put after the copy, so they win over same-named keys in stats. For example,
        // stats {version=9, hits=4} with version 3 and generation 1 gives {version=3, hits=4,
        // generation=1}.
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

    /**
     * The purchase events share the two keys built by purchase and differ only in their name. A
     * null product or offer id stays in the map as a null value.
     */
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
        // purchase returns a new mutable map, so adding reason here touches no other event.
        Map<String, Object> parameters = purchase(productId, offerId);
        parameters.put("reason", reason);
        return new AnalyticsEvents("purchase_failed", parameters);
    }

    /**
     * Both ids are stored under fixed keys even when null, so the map always has exactly these two
     * entries before a caller adds more.
     */
    private static Map<String, Object> purchase(String productId, String offerId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("product_id", productId);
        parameters.put("offer_id", offerId);
        return parameters;
    }

    /**
     * The interstitial-ad events, like the reminder and viewer events after them, carry only a
     * name.
     */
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

    /**
     * The four exit events carry no parameters, so they can be told apart only by their names.
     */
    public static AnalyticsEvents exitApplied() {
        return named("exit_applied");
    }

    public static AnalyticsEvents exitDiscarded() {
        return named("exit_discarded");
    }

    public static AnalyticsEvents exitDismissed() {
        return named("exit_dismissed");
    }

    public static AnalyticsEvents exitDisplayed() {
        return named("exit_displayed");
    }

    public static AnalyticsEvents playbackEnded() {
        return named("playback_ended");
    }

    public static AnalyticsEvents playbackFailed() {
        return named("playback_failed");
    }

    public static AnalyticsEvents playbackStopped() {
        return named("playback_stopped");
    }

    public static AnalyticsEvents playbackStarted() {
        return named("playback_started");
    }

    public static AnalyticsEvents playbackBuffered() {
        return named("playback_buffered");
    }

    public static AnalyticsEvents playbackPrepared() {
        return named("playback_prepared");
    }

    public static AnalyticsEvents playbackSeeked() {
        return named("playback_seeked");
    }

    public static AnalyticsEvents helpOpened() {
        return named("help_opened");
    }

    public static AnalyticsEvents helpClosed() {
        return named("help_closed");
    }

    /**
     * This factory and nextActionWithIndex send the same name, and only the latter adds index. A
     * reader cannot count on index being present for this name.
     */
    public static AnalyticsEvents nextAction() {
        return named("organize_success_next_action");
    }

    public static AnalyticsEvents dismissAction() {
        return named("organize_success_dismiss_action");
    }

    public static AnalyticsEvents finishAction() {
        return named("organize_success_finish_action");
    }

    public static AnalyticsEvents albumImport() {
        return named("organize_album_import");
    }

    public static AnalyticsEvents cameraRollOpen() {
        return named("organize_camera_roll_open");
    }

    public static AnalyticsEvents closePopup() {
        return named("organize_close_popup");
    }

    public static AnalyticsEvents commitCancel() {
        return named("organize_commit_cancel");
    }

    public static AnalyticsEvents commitStarted() {
        return named("organize_commit_started");
    }

    public static AnalyticsEvents commitSuccess() {
        return named("organize_commit_success");
    }

    public static AnalyticsEvents deleteRequested() {
        return named("organize_delete_requested");
    }

    public static AnalyticsEvents libraryOpened() {
        return named("organize_library_opened");
    }

    public static AnalyticsEvents moveRequested() {
        return named("organize_move_requested");
    }

    public static AnalyticsEvents organizeEvent() {
        return named("organize_organize_event");
    }

    public static AnalyticsEvents photoImport() {
        return named("organize_photo_import");
    }

    public static AnalyticsEvents removedEvent() {
        return named("organize_removed_event");
    }

    public static AnalyticsEvents undoAdvance() {
        return named("organize_undo_advance");
    }

    public static AnalyticsEvents undoCommitCancel() {
        return named("organize_undo_commit_cancel");
    }

    public static AnalyticsEvents undoCommitSuccess() {
        return named("organize_undo_commit_success");
    }

    /**
     * The index is boxed as given; nothing keeps it non-negative.
     */
    public static AnalyticsEvents nextActionWithIndex(int index) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("index", index);
        return new AnalyticsEvents("organize_success_next_action", parameters);
    }

    /**
     * A null mime type is stored as a null value under mime_type.
     */
    public static AnalyticsEvents shareEvent(String mimeType) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mime_type", mimeType);
        return new AnalyticsEvents("organize_share", parameters);
    }

    /**
     * The flag is stored as a Boolean, so both outcomes share one event name.
     */
    public static AnalyticsEvents recordOnboardFinished(boolean completed) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("completed", completed);
        return new AnalyticsEvents("onboard_finished", parameters);
    }

    public static AnalyticsEvents recordSkipSubscription() {
        return named("skip_subscription");
    }

    public static AnalyticsEvents recordSubscriptionStart() {
        return named("subscription_start");
    }

    public static AnalyticsEvents recordSubscriptionPurchased() {
        return named("subscription_purchased");
    }

    public static AnalyticsEvents recordOnboardOpened() {
        return named("onboard_opened");
    }

    public static AnalyticsEvents recordOnboardComplete() {
        return named("onboard_complete");
    }

    public static AnalyticsEvents recordMediaPermissionRequested() {
        return named("media_permission_requested");
    }

    public static AnalyticsEvents recordMediaAccessGranted() {
        return named("media_access_granted");
    }

    public static AnalyticsEvents recordMediaAccessRequired() {
        return named("media_access_required");
    }

    public static AnalyticsEvents recordMediaDenied() {
        return named("media_denied");
    }

    public static AnalyticsEvents recordNotificationGranted() {
        return named("notification_granted");
    }

    public static AnalyticsEvents recordNotificationAccepted() {
        return named("notification_accepted");
    }

    public static AnalyticsEvents recordNotificationDenied() {
        return named("notification_denied");
    }

    /**
     * The source text goes in as given, null included.
     */
    public static AnalyticsEvents openedFromNotification(String source) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("source", source);
        return new AnalyticsEvents("opened_from_notification", parameters);
    }

    /** The chosen app's package, or "NULL" when none was chosen. */
    public static String fromComponent(ComponentName component) {
        // A missing component gives the literal text NULL instead of null. Otherwise only the
        // package part of the component is kept, without the class name.
        return component == null ? "NULL" : component.getPackageName();
    }

    /**
     * The target is taken as plain text, for example a value from fromComponent.
     */
    public static AnalyticsEvents appShare(String target) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("target", target);
        return new AnalyticsEvents("app_share", parameters);
    }

    /** The user shared the app from the named screen. */
    public static AnalyticsEvents createShareEvent(String screen) {
        // createShareEvent and createOpenEvent both put the screen under the same key and are told
        // apart only by event name.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("screen", screen);
        return new AnalyticsEvents("app_share_open", parameters);
    }

    /** The user left for the system's app page from the named screen. */
    public static AnalyticsEvents createOpenEvent(String screen) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("screen", screen);
        return new AnalyticsEvents("app_page_open", parameters);
    }

    /**
     * Both values are kept as given, nulls included.
     */
    public static AnalyticsEvents organizeAssetShare(String mimeType, String target) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mime_type", mimeType);
        parameters.put("target", target);
        return new AnalyticsEvents("organize_asset_share", parameters);
    }

    /** The parameters that name an organized collection. */
    public static Map<String, Object> collectionParams(CollectionKey collection) {
        // The collection must not be null, or getType throws. String.valueOf stores the type as
        // text, so readers always get a String under collection_type.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("collection_type", String.valueOf(collection.getType()));
        return parameters;
    }

    public static AnalyticsEvents sessionStart(Map<String, Object> collection) {
        // The caller's map is copied, so changing it later, or reusing it for sessionEnd, leaves
        // this event alone. A null map throws from the HashMap constructor.
        return new AnalyticsEvents("organize_session_start", new HashMap<>(collection));
    }

    public static AnalyticsEvents sessionEnd(Map<String, Object> collection, int moveCount, int deleteCount, int addCount, int removeCount) {
        // The copy is made first and the four counts are put after it, so they replace any
        // same-named keys the collection map had. For example, {collection_type=2} ends up with
        // five entries.
        Map<String, Object> parameters = new HashMap<>(collection);
        parameters.put("move_count", moveCount);
        parameters.put("delete_count", deleteCount);
        parameters.put("add_count", addCount);
        parameters.put("remove_count", removeCount);
        return new AnalyticsEvents("organize_session_end", parameters);
    }

    /** The name. */
    public String d() {
        return this.name;
    }

    /** The parameters, null when there are none. */
    public Map e() {
        // Hands out the stored map itself, untyped, so a caller's changes alter this event. It is
        // null for events that have only a name.
        return this.parameters;
    }
}
