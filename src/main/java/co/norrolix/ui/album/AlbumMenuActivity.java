/*
 * Supplies the album menu with two entries, rename with id 200 and a destructive remove with id
 * 201, rebuilt from string resources on each resume.
 */
package co.norrolix.ui.album;

import co.norrolix.R;

import java.util.ArrayList;

import menu.MenuActivity;
import menu.MenuItem;

public class AlbumMenuActivity extends MenuActivity {
    @Override
    protected void onResume() {
        super.onResume();

        // Double-brace initializer: an anonymous ArrayList subclass whose instance block adds the
        // items, reading resources from the enclosing activity.
        this.setMenuItems(new ArrayList<MenuItem>() {{
            MenuItem rename = MenuItem.create(
                200,
                getResources().getString(R.string.album_menu_rename_title),
                getResources().getString(R.string.album_menu_rename_subtitle)
            );
            add(rename);

            MenuItem remove = MenuItem.createDestructive(
                201,
                getResources().getString(R.string.album_menu_remove_title),
                getResources().getString(R.string.album_menu_remove_subtitle)
            );
            add(remove);
        }});
    }
}
