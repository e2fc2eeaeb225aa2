package res;

import co.norrolix.R;

/**
 * String resources the code reads by name.
 */
public final class StringIds {

    public static final int albumNameCamera = R.string.album_name_camera;
    public static final int albumNameScreenshots = R.string.album_name_screenshots;

    private StringIds() {
    }
}
