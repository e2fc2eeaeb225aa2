/*
 * Immutable domain and code pairs for app warnings, built only by the nine factories because the
 * constructor is private. One pair sits under the "albums" domain. The other eight sit under
 * "organize": apply, finish and cancel each have an id-missing code and an invalid code, and two
 * codes cover the commit interactor. a() returns the code and b() the domain.
 */
package events;

/**
 * A warning of the app, reported as "app_warning" with its domain and code.
 */
public class PropertyEvent {

    private final String domain;
    private final String code;

    /**
     * Each factory call returns a fresh object, so events are compared by their strings and not by
     * identity.
     */
    private PropertyEvent(String domain, String code) {
        this.domain = domain;
        this.code = code;
    }

    public static PropertyEvent albumsChanged() {
        return new PropertyEvent("albums", "albums_changed");
    }

    /**
     * The apply, finish and cancel factories follow one pattern: "<step>_commit_id_missing" and
     * "<step>_commit_invalid", all in "organize".
     */
    public static PropertyEvent applyCommitIdMissing() {
        return new PropertyEvent("organize", "apply_commit_id_missing");
    }

    public static PropertyEvent applyCommitInvalid() {
        return new PropertyEvent("organize", "apply_commit_invalid");
    }

    public static PropertyEvent finishCommitIdMissing() {
        return new PropertyEvent("organize", "finish_commit_id_missing");
    }

    public static PropertyEvent finishCommitInvalid() {
        return new PropertyEvent("organize", "finish_commit_invalid");
    }

    public static PropertyEvent cancelCommitIdMissing() {
        return new PropertyEvent("organize", "cancel_commit_id_missing");
    }

    public static PropertyEvent cancelCommitInvalid() {
        return new PropertyEvent("organize", "cancel_commit_invalid");
    }

    public static PropertyEvent missingCommitInteractor() {
        return new PropertyEvent("organize", "missing_commit_interactor");
    }

    public static PropertyEvent replacedCommitInteractor() {
        return new PropertyEvent("organize", "replaced_commit_interactor");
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
