/*
 * Immutable domain and code pairs for app error states. The constructor is private, so every
 * instance comes from one of the four factories, each of which fixes one pair. a() and b() read
 * the code and domain back.
 */
package events;

/**
 * An error state of the app, reported as "app_error" with its domain and code.
 */
public class AppStateEvent {

    private final String domain;
    private final String code;

    /**
     * Each factory call builds a new object, so two events with the same pair are not the same
     * instance; compare them by a() and b().
     */
    private AppStateEvent(String domain, String code) {
        this.domain = domain;
        this.code = code;
    }

    public static AppStateEvent newInstallation() {
        return new AppStateEvent("app", "new_installation");
    }

    public static AppStateEvent mediaStoreVersionUnavailable() {
        return new AppStateEvent("media_store", "version_unavailable");
    }

    public static AppStateEvent storageVolumeMissing() {
        return new AppStateEvent("media_store", "storage_volume_missing");
    }

    public static AppStateEvent mediaQueryFailed() {
        return new AppStateEvent("media_store", "media_query_failed");
    }

    /** The code. */
    public String a() {
        return this.code;
    }

    /** The domain. */
    public String b() {
        return this.domain;
    }
}
