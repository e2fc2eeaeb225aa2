/*
 * Builds a two-entry album menu on every resume: a plain rename entry with id 200 and a
 * warning-styled remove entry with id 201, each with a title and subtitle read from string
 * resources.
 */
package co.norrolix.ui.library.menu;

import menu.BaseMenuActivity;
import menu.MenuEntry;

import co.norrolix.R;

import java.util.ArrayList;

public class AlbumMenuActivity extends BaseMenuActivity {
    @Override
    protected void onResume() {
        super.onResume();

        setMenuItems(new ArrayList<MenuEntry>() {{
            add(MenuEntry.create(
                200,
                getResources().getString(R.string.album_menu_rename_title),
                getResources().getString(R.string.album_menu_rename_subtitle)
            ));

            add(MenuEntry.createWarning(
                201,
                getResources().getString(R.string.album_menu_remove_title),
                getResources().getString(R.string.album_menu_remove_subtitle)
            ));
        }});
    }
}
