/*
 * Shows the album library as a list and sends the user on to album, settings, add-menu, create and
 * import screens. onCreate wires each button and gives the list an adapter whose selection
 * callback opens the chosen album. onResume, a returned create popup and a finished import each
 * re-notify the adapter so the list re-reads its data. Adding an album is a two-step result chain:
 * the add menu returns a MENU_ID that onActivityResult maps to the create popup or the import
 * dialog, and the popup's own result then triggers a refresh.
 */
package co.norrolix.controller.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.data.device.DeviceFolder;
import co.norrolix.model.Album;
import co.norrolix.controller.library.dialog.ImportAlbumDialog;
import co.norrolix.controller.library.dialog.ImportListener;
import co.norrolix.controller.library.menu.LibraryAddAlbumMenuActivity;
import co.norrolix.controller.library.popup.AlbumCreatePopupActivity;
import co.norrolix.controller.setting.SettingsActivity;
import co.norrolix.ui.SafeClickListener;

import java.util.List;

public class LibraryActivity extends BaseActivity {

    /**
     * Built in onCreate before the list view so the selection callback can open the album;
     * refreshAlbumList reaches the adapter through the list view rather than this field.
     */
    private AlbumListAdapter adapter;

    private Button dismissButton;
    private Button addButton;
    private Button settingsButton;

    private ListView albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity);

        adapter = new AlbumListAdapter(this , new AlbumSelectListener() {
            @Override
            public void onAlbumSelected(int position, Album album) {
                openAlbum(album);
            }
        });

        dismissButton = (Button)findViewById(R.id.library_dismiss_button);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss plays the button's scale animation, then closes with the same slide-down
                // exit as Back.
                animateDismissButton();
                finishWithAnimation();
            }
        });

        addButton = (Button)findViewById(R.id.library_add_button);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAlbumMenu();
            }
        });

        settingsButton = (Button)findViewById(R.id.library_settings_button);
        settingsButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openSettings();
            }
        });

        albumList = (ListView)findViewById(R.id.library_album_list_view);
        albumList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, including after the album, settings or popup
        // screens close, so the list re-reads the adapter's data each time.
        refreshAlbumList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes: 21 is the create popup started in
        // openCreateAlbumPopup, and 43 is the add menu from openAddAlbumMenu.
        if(resultCode != Activity.RESULT_CANCELED) {

            if(requestCode == 21) {
                refreshAlbumList();
            } else if(requestCode == 43) {
                // The menu reports its choice as a MENU_ID extra: 300 opens the create popup, 301
                // the import dialog, and -1 (extra absent) or any other value does nothing.
                int tag = data.getIntExtra("MENU_ID", -1);
                if(tag == 300) {
                    openCreateAlbumPopup();
                } else if(tag == 301) {
                    openImportDialog();
                }
            }

        }
    }

    @Override
    public void onBackPressed(){
        finishWithAnimation();
    }

    public void finishWithAnimation() {
        // The override comes after finish so it replaces the default exit: the library slides down
        // while the screen beneath stays still.
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_animation);
    }

    public void refreshAlbumList() {
        // notifyDataSetChanged makes the list re-query the adapter; fetching it from the view
        // yields the same adapter set in onCreate.
        ListView view = (ListView)findViewById(R.id.library_album_list_view);
        BaseAdapter adapter = (BaseAdapter)view.getAdapter();
        adapter.notifyDataSetChanged();
    }

    public void openAlbum(Album album) {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("ALBUM_ID", album.getId());
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);
    }

    public void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);
    }

    public void openAddAlbumMenu() {
        Intent intent = new Intent(this, LibraryAddAlbumMenuActivity.class);
        // Started for a result with code 43 so onActivityResult can read which menu entry was
        // chosen.
        startActivityForResult(intent, 43);
    }

    public void openCreateAlbumPopup() {
        Intent intent = new Intent(this, AlbumCreatePopupActivity.class);
        // Code 21 makes onActivityResult refresh the list once the popup returns a non-cancelled
        // result; both transitions are no_change, so the popup appears without animation.
        startActivityForResult(intent, 21);
        this.overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    public void openImportDialog() {
        List<DeviceFolder> folders = App.getFolderManager().getImportableFolders();

        // A null or empty folder list gets an alert whose OK button only closes it. Otherwise the
        // import dialog lists the folders and refreshes the album list when an import finishes,
        // while a cancel leaves the list untouched.
        if(folders == null || folders.size() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.popup_album_import_nothing_to_import_title))
                    .setMessage(getString(R.string.popup_album_import_nothing_to_import_text))
                    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .show();
        } else {
            new ImportAlbumDialog(this, folders, new ImportListener() {
                @Override
                public void onImportFinished() {
                    refreshAlbumList();
                }
                @Override
                public void onImportCancelled() {
                    // Nothing to do.
                }
            }).show();
        }
    }

    public void animateDismissButton() {
        View dismissButton = findViewById(R.id.library_dismiss_button);
        Animation scaleUp = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        dismissButton.startAnimation(scaleUp);
    }
}
