/*
 * Options screen that rebuilds a one-entry menu each time it resumes and passes it to showOptions;
 * the entry has id 300 plus a title and a detail string.
 */
package co.norrolix.ui.main_albums;

import app.picker.MenuOption;
import app.picker.OptionsActivity;
import res.StringIds;

import java.util.ArrayList;

public class AlbumsMenuActivity extends OptionsActivity {

    @Override
    protected void onResume() {
        super.onResume();

        ArrayList<MenuOption> menuOptions = new ArrayList<MenuOption>() {{

            add(MenuOption.createRegular(300,
                    getResources().getString(StringIds.albumsMenuOptionTitle),
                    getResources().getString(StringIds.albumsMenuOptionDetail)));

        }};

        showOptions(menuOptions);
    }

}
