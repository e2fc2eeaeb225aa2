/*
 * Shows a popup menu for album management. On every resume it builds the list holding a single
 * create-album entry, with its title and subtitle taken from resources, and hands that list to
 * setMenuItems.
 */
package co.norrolix.ui.main.albums;

import menu.MenuActivity;
import menu.MenuItem;

import co.norrolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Library: Albums management related popup menu.
 */

public class AlbumsMenuActivity extends MenuActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // This anonymous ArrayList subclass fills itself in an instance initializer, which is why
        // add() is called without a receiver.
        List<MenuItem> list = new ArrayList<MenuItem>() {
            {
                MenuItem item;

                item = MenuItem.create(
                        300,
                        getResources().getString(R.string.library_menu__album_create_title),
                        getResources().getString(R.string.library_menu__album_create_subtitle));
                add(item);
            }
        };

        setMenuItems(list);
    }
}
