package app.organize.model;

/**
 * Kinds of organize item, each printing a fixed label; toString gives AD_PLACEHOLDER for
 * Ad_PLACEHOLDER, while name() keeps the constant's own spelling.
 */
public enum ItemType {
    GALLERY_ASSET("GALLERY_ASSET"),
    Ad_PLACEHOLDER("AD_PLACEHOLDER");

    private final String label;

    ItemType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
