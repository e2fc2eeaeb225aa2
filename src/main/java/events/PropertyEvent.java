package events;

/**
 * A warning of the app, reported as "app_warning" with its domain and code.
 */
public class PropertyEvent {

    private final String domain;
    private final String code;

    private PropertyEvent(String domain, String code) {
        this.domain = domain;
        this.code = code;
    }

    public static PropertyEvent albumsChanged() {
        return new PropertyEvent("albums", "albums_changed");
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
