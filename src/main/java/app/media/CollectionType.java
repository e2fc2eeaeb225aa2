/*
 * Enumerates the eight kinds of media collection a CollectionKey can name. Each constant's label
 * spells its own name and is returned by toString. CollectionKey.hashCode puts that label first in
 * its hash string.
 */
package app.media;

public enum CollectionType {

    CAMERA_ALL("CAMERA_ALL"),
    CAMERA_MONTHLY("CAMERA_MONTHLY"),
    CAMERA_RECENT("CAMERA_RECENT"),
    CAMERA_ON_THIS_DAY("CAMERA_ON_THIS_DAY"),
    CAMERA_VIDEO("CAMERA_VIDEO"),
    SCREENSHOTS_FOLDER("SCREENSHOTS_FOLDER"),
    ALBUM_FOLDER("ALBUM_FOLDER"),
    PRIVATE_FOLDER("PRIVATE_FOLDER");

    //#################################################################################
    //# Properties
    //#################################################################################
    private final String label;

    CollectionType(String label) {
        this.label = label;
    }

    //#################################################################################
    //# Object Methods
    //#################################################################################
    @Override
    public String toString() {
        // Returns the stored label, which matches the constant name for every value.
        return this.label;
    }
}
