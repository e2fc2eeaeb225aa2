package res;

import co.norrolix.R;

/**
 * Drawables the code sets by name.
 */
public final class DrawableIds {
    public static final int favoriteSelected = R.drawable.player_playing;
    public static final int favoriteUnselected = R.drawable.player_paused;

    private DrawableIds() {
    }
}
