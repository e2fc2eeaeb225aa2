/*
 * Fills an options screen with two entries, one regular and one destructive, each built from
 * localized title and description strings and tagged with ids 200 and 201.
 */
package co.norrolix.ui.album_menu;

import app.picker.MenuOption;
import app.picker.OptionsActivity;
import res.StringIds;

import java.util.ArrayList;

public class AlbumMenuActivity extends OptionsActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so the strings are read again each time the screen
        // returns to the foreground.
        showOptions(new ArrayList<MenuOption>() {{
            add(MenuOption.createRegular(
                    200,
                    AlbumMenuActivity.this.getResources().getString(StringIds.albumMenuRegularTitle),
                    AlbumMenuActivity.this.getResources().getString(StringIds.albumMenuRegularDescription)
            ));
            add(MenuOption.createDestructive(
                    201,
                    AlbumMenuActivity.this.getResources().getString(StringIds.albumMenuDestructiveTitle),
                    AlbumMenuActivity.this.getResources().getString(StringIds.albumMenuDestructiveDescription)
            ));
        }});
    }
}
