/*
 * Shows one photo album as a grid with a header, and sends the user to fullscreen viewing, a menu,
 * and rename or delete popups, each started for a result. onCreate loads the album from the bucket
 * id in the intent and finishes at once if loading fails. setupViews binds the title, buttons,
 * header and adapter, and refreshView later updates those same views after the album changes.
 * onActivityResult dispatches on the request code each launcher used, and then reloads the album,
 * rebuilds views, closes the screen, or opens a follow-up popup chosen from the menu.
 */
package co.norrolix.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import adapters.AlbumGridAdapter;
import albummodel.Album;
import baseui.BaseActivity;
import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.ui.component.HeaderGridView;
import co.norrolix.ui.library.menu.AlbumMenuActivity;
import co.norrolix.ui.library.popup.AlbumDeleteEmptyPopupActivity;
import co.norrolix.ui.library.popup.AlbumDeleteNonEmptyPopupActivity;
import co.norrolix.ui.library.popup.AlbumRenamePopupActivity;

public class AlbumActivity extends BaseActivity {

    private Album album;
    private AlbumGridAdapter gridAdapter;

    private Button backButton;
    private Button menuButton;
    private TextView titleView;
    private HeaderGridView gridView;
    private View headerView;

    /**
     * finish comes first so the transition override applies to this closing activity, sliding it
     * out to the right while the revealed screen stays still.
     */
    private void closeWithAnimation(){
        this.finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_right_animation);
    }


    private void handleBackAction(){
        this.animateBackButton();
        closeWithAnimation();
    }

    private void handleMenuAction(){
        this.openMenu();
    }

    private void onBackButtonClick(View view) {
        handleBackAction();
    }

    private void onMenuButtonClick(View view) {
        handleMenuAction();
    }



    /**
     * Request code 20 comes back to onActivityResult, which reloads the album and refreshes the
     * grid, since the fullscreen viewer can move or delete photos.
     */
    private void openFullscreen (int index){
        Intent intent = new Intent(this,ValmeRoActivity.class);
        intent.putExtra("BUCKET_ID",album.getBucketId());
        intent.putExtra("START_INDEX", index);
        this.startActivityForResult (intent, 20);
    }


    //// PUBLIC API


    public void animateMenuButton(){
        Button menuButton = this.findViewById(R.id.album_menu_button);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this,R.anim.scale_animation);
        menuButton.startAnimation(scaleAnimation);
    }
    public void animateBackButton(){
        Button backButton = this.findViewById(R.id.album_back_button);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this,R.anim.scale_animation);
        backButton.startAnimation(scaleAnimation);
    }

    protected void setupViews() {

        // Set the album title
        titleView = (TextView) findViewById(R.id.album_title);
        titleView.setText(album.getName());

        // TOP MENU BUTTONS
        this.backButton = (Button) findViewById(R.id.album_back_button);
        this.backButton.setOnClickListener(this::onBackButtonClick);

        this.menuButton = (Button) findViewById(R.id.album_menu_button);
        this.menuButton.setOnClickListener(this::onMenuButtonClick);

        // HEADER
        LayoutInflater inflater = LayoutInflater.from(this);
        // setupViews runs again after a rename, so the header is inflated and added to the grid
        // only on the first call; later calls reuse it and only update its text.
        boolean headerAdded = headerView != null;
        if (!headerAdded) {
            headerView = inflater.inflate(R.layout.album_header, null);
        }
        TextView headerText = (TextView) headerView.findViewById(R.id.album_header_text);
        headerText.setText(album.getPhotoCount() + " photos");

        // SETUP GRID ADAPTER
        this.gridAdapter = new AlbumGridAdapter(this, album, new AlbumGridAdapter.OpenPhotoListener() {
            @Override
            public void onOpenPhoto(int index) {
                openFullscreen(index);
            }
        });

        this.gridView = (HeaderGridView) findViewById(R.id.album_photo_grid_view);
        if (!headerAdded) {
            gridView.addHeaderView(headerView);
        }
        gridView.setAdapter(this.gridAdapter);


    }


    public void showDeletePopup(){

        // An empty album gets the simpler popup; both popups reply on request code 24, so a
        // confirmation from either one closes this screen.
        if ( album.getPhotoCount() == 0 ) {
            openDeleteEmptyPopup();
        } else {
            openDeleteNonEmptyPopup();
        }

    }

    public void openDeleteEmptyPopup(){

        Intent intent = new Intent(this,AlbumDeleteEmptyPopupActivity.class);
        intent.putExtra("BUCKET_ID",album.getBucketId());
        intent.putExtra("ALBUM_NAME",album.getName());
        this.startActivityForResult(intent, 24);

    }

    public void openDeleteNonEmptyPopup(){

        Intent intent = new Intent(this,AlbumDeleteNonEmptyPopupActivity.class);
        intent.putExtra("BUCKET_ID",album.getBucketId());
        intent.putExtra("ALBUM_NAME",album.getName());
        this.startActivityForResult(intent, 24);

    }


    /**
     * Assumes setupViews has already run, because headerView and gridAdapter are assigned only
     * there.
     */
    public void refreshView() {

        this.titleView = (TextView) findViewById(R.id.album_title);
        TextView headerText = this.headerView.findViewById(R.id.album_header_text);

        titleView.setText(album.getName());
        headerText.setText(album.getPhotoCount() + " photos");
        gridAdapter.notifyDataSetChanged();

    }

    public void openMenu(){
        this.animateMenuButton();
        Intent intent = new Intent(this,AlbumMenuActivity.class);
        startActivityForResult(intent,42);
    }

    public void openRenamePopup(){

        Intent intent = new Intent(this,AlbumRenamePopupActivity.class);
        intent.putExtra("BUCKET_ID",album.getBucketId());
        intent.putExtra("ALBUM_NAME",album.getName());
        this.startActivityForResult(intent, 23);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled child leaves the album untouched, so every case below handles confirmed
        // results only.
        if ( resultCode == RESULT_CANCELED ) {
            Log.v("ui.AlbumActivity", "onActivityResult() activity cancelled");
            return;
        }

        Log.d("ui.AlbumActivity", "onActivityResult()");


        switch (requestCode) {
            case 20: {
                album.reload(album.getBucketId());
                this.refreshView();
                return;
            }
            case 26: {
                // Nothing to do for this request
                return;
            }
            case 23: {
                // Synchronize the new bucket id with this album
                String newBucketId = data.getStringExtra("BUCKET_ID");
                album.reload(newBucketId);

                // Rebuild the views for the renamed album
                this.setupViews();
                this.refreshView();
                return;
            }
            case 24: {

                // Delete has confirmed - finish() the activity and return to main view.
                this.refreshView();
                this.closeWithAnimation();
                return;

            }

            // MENU_ID 200 opens the rename popup and 201 opens the delete popup; a missing extra
            // reads as -1 and matches neither.
            case 42: {

                int menuId = data.getIntExtra("MENU_ID", -1);
                if ( menuId == 200) {
                    this.openRenamePopup();
                }
                if ( menuId == 201) {
                    this.showDeletePopup();
                }

            }
        }

        Log.w("ui.AlbumActivity", "onActivityResult() unhandled activity request code");
        return;


    }

    @Override
    public void onBackPressed() {
        this.closeWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);

        String bucketId = getIntent().getStringExtra("BUCKET_ID");

        this.album = new Album(bucketId, App.getLibrary());
        // When load reports false, the activity finishes before setupViews runs, so no view reads
        // the unloaded album.
        if (!album.load()) {

            // Problem loading bucket
            Log.e("ui.AlbumActivity", "Album activity was not started (cannot load bucket)");
            this.finish();
            return;

        }

        this.setupViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
