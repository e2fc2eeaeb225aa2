/*
 * Shows a one-entry menu on every resume, whose single create-album item has id 300 and takes its
 * title and subtitle from string resources through setMenuItems.
 */
package co.norrolix.ui.library.menu;

import menu.BaseMenuActivity;
import menu.MenuEntry;

import co.norrolix.R;

import java.util.ArrayList;

public class LibraryAddAlbumMenuActivity extends BaseMenuActivity {
    @Override
    protected void onResume() {
        super.onResume();

        setMenuItems(new ArrayList<MenuEntry>() {{
            add(MenuEntry.create(
                300,
                getResources().getString(R.string.add_album_menu_create_title),
                getResources().getString(R.string.add_album_menu_create_subtitle)
            ));
        }});
    }
}
