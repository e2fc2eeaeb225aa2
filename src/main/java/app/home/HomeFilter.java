/*
 * Home screen filter choices whose toString returns a label identical to each constant's name.
 */
package app.home;

public enum HomeFilter {

    NONE("NONE"),
    CAMERA("CAMERA"),
    ALBUMS("ALBUMS"),
    MORE("MORE");

    private final String label;

    HomeFilter(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
