/*
 * Shows the popup menu for the trash. On each resume it builds two entries, one to view the trash
 * and one to empty it. Both take their titles and subtitles from resources, and the list is handed
 * to setMenuItems.
 */
package co.norrolix.ui.trash;

import menu.MenuActivity;
import menu.MenuItem;

import co.norrolix.R;

import java.util.ArrayList;
import java.util.List;

public class TrashMenuActivity extends MenuActivity {

    @Override
    protected void onResume() {
        super.onResume();

        List<MenuItem> list = new ArrayList<MenuItem>() {
            {
                MenuItem item;
                String title;
                String subtitle;

                title = getResources().getString(R.string.trash_menu_view_title);
                subtitle = getResources().getString(R.string.trash_menu_view_subtitle);
                item = MenuItem.create(100, title, subtitle);
                add(item);

                title = getResources().getString(R.string.trash_menu_empty_title);
                subtitle = getResources().getString(R.string.trash_menu_empty_subtitle);
                // The empty-trash entry is created with createDestructive, unlike the plain
                // create() used for the view entry.
                item = MenuItem.createDestructive(102, title, subtitle);
                add(item);
            }
        };

        setMenuItems(list);
    }
}
