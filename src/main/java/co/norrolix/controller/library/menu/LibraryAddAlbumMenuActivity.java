/*
 * Each time the activity resumes, it shows the menu for adding an album: two standard entries,
 * create with id 300 and import with id 301.
 */
package co.norrolix.controller.library.menu;

import co.norrolix.R;
import co.norrolix.controller.menu.MenuActivity;
import co.norrolix.controller.menu.MenuItem;

import java.util.ArrayList;

public class LibraryAddAlbumMenuActivity extends MenuActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The ids 300 and 301 stay apart from the album menu's ids 200 and 201.
        showMenuItems(new ArrayList<MenuItem>() {{
            add(MenuItem.standard(300, getResources().getString(R.string.add_album_menu_create_title), getResources().getString(R.string.add_album_menu_create_subtitle)));
            add(MenuItem.standard(301, getResources().getString(R.string.add_album_menu_import_title), getResources().getString(R.string.add_album_menu_import_subtitle)));
        }});
    }
}
