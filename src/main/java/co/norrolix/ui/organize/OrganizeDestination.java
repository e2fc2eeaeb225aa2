/*
 * Fixed set of six destination values; toString returns the stored label, which for every constant
 * is spelled as its name.
 */
package co.norrolix.ui.organize;

public enum OrganizeDestination {
    CENTER("CENTER"),
    BEHIND("BEHIND"),
    LEFT("LEFT"),
    TRASH("TRASH"),
    IMPORT("IMPORT"),
    GONE("GONE");

    private final String label;

    OrganizeDestination(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
