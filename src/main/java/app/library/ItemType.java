/*
 * Lists the row kinds of the library album list; each constant's label equals its own name, and
 * toString returns it.
 */
package app.library;

public enum ItemType {
    HEADER_TITLE_NEW("HEADER_TITLE_NEW"),
    HEADER_TITLE_MONTHLY("HEADER_TITLE_MONTHLY"),
    HEADER_SPACING("HEADER_SPACING"),
    TASK_RECENT("TASK_RECENT"),
    TASK_ON_THIS_DAY("TASK_ON_THIS_DAY"),
    TASK_MONTHLY("TASK_MONTHLY"),
    FOOTER_SPACING("FOOTER_SPACING");

    private final String label;

    ItemType(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
