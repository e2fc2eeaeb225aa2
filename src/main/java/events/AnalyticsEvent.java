package events;

/**
 * The key moments that are reported to the attribution tracker.
 */
public enum AnalyticsEvent {
    ONBOARD_SHOW,
    ONBOARD_START,
    ONBOARD_MEDIA_ACCESS_GRANT,
    ONBOARD_FINISH,
    PREMIUM_SHOW,
    PREMIUM_SUBSCRIPTION_SUCCESS,
    PREMIUM_SUBSCRIPTION_RESTORE,
    ORGANIZE_SESSION_START,
    ORGANIZE_SESSION_SUCCESS,
    ALBUM_CREATE
}
