/*
 * Maps drawable names the code sets by name to drawable resource ids. Only ids are stored here,
 * and they are resolved when applied.
 */
package res;

import co.norrolix.R;

/**
 * Drawables the code sets by name.
 */
public final class DrawableIds {
    public static final int favoriteSelected = R.drawable.player_playing;
    public static final int favoriteUnselected = R.drawable.player_paused;

    /**
     * Backgrounds and the organize card promo image.
     */
    public static final int frame_background = R.drawable.frame_background;
    public static final int main_content_background = R.drawable.main_content_background;
    public static final int organize_card_promo = R.drawable.organize_card_promo;

    /**
     * The tab pair matches tab_selected_text and tab_unselected_text in ColorRes.
     */
    public static final int ic_album = R.drawable.ic_album;
    public static final int tab_selected = R.drawable.tab_selected;
    public static final int tab_unselected = R.drawable.tab_unselected;

    private DrawableIds() {
    }
}
