/*
 * Each time the activity resumes, it shows the album options menu: a standard rename entry with id
 * 200 and a destructive remove entry with id 201.
 */
package co.norrolix.controller.library.menu;

import co.norrolix.R;
import co.norrolix.controller.menu.MenuActivity;
import co.norrolix.controller.menu.MenuItem;

import java.util.ArrayList;

public class AlbumMenuActivity extends MenuActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // The anonymous ArrayList subclass adds both items in its instance initializer, so the
        // list is already filled when it is passed in.
        this.showMenuItems(new ArrayList<MenuItem>() {{
            this.add(MenuItem.standard(200, AlbumMenuActivity.this.getResources().getString(R.string.album_menu_rename_title), AlbumMenuActivity.this.getResources().getString(R.string.album_menu_rename_subtitle)));
            this.add(MenuItem.destructive(201, AlbumMenuActivity.this.getResources().getString(R.string.album_menu_remove_title), AlbumMenuActivity.this.getResources().getString(R.string.album_menu_remove_subtitle)));
        }});
    }
}
