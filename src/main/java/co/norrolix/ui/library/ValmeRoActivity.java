/*
 * Shows an album's assets one per page in a swipeable fullscreen viewer, with a title, a page
 * counter, and share, move and delete actions. The album comes from the bucket id in the launching
 * intent, and the first page comes from START_INDEX. When the page changes, the visible image is
 * loaded, its neighbours are preloaded and the counter is updated. Delete and move each launch a
 * system consent request through an activity result launcher, and only a RESULT_OK reply changes
 * the library. After a change the pager is refreshed, or the activity finishes with RESULT_OK if
 * the album is now empty. The current asset is looked up from the pager position, so the pager and
 * the library's ordering of the album must agree.
 */
package co.norrolix.ui.library;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import adapters.PhotoPagerAdapter;
import baseui.BaseActivity;
import co.norrolix.R;
import co.norrolix.app.App;
import collectionutil.ItemLists;
import dialogs.MoveToAlbumDialog;
import listeners.ViewClickListener;
import mediamodel.AlbumInfo;
import mediamodel.AlbumRef;
import mediamodel.Asset;

public class ValmeRoActivity extends BaseActivity {

    private AlbumRef album;
    /**
     * Target album chosen in the move dialog, held between launching the write request and
     * receiving its result; handleMoveResult clears it after every reply.
     */
    private AlbumRef pendingAlbum;
    private PhotoPagerAdapter photoAdapter;
    private ValmeRoPhotoViewPager photoPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private TextView titleView;
    private TextView subtitleView;
    private Button removeButton;
    private Button closeButton;
    private Button menuButton;
    private Button moveButton;
    private View contentView;

    // MOVE / DELETE
    private ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> onDeleteResult(result)
    );

    private ActivityResultLauncher<IntentSenderRequest> moveLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> onMoveResult(result)
    );


    private void onAssetMoved(){

        // The position is read before the move so that, when the moved asset was the last page, it
        // can step back one: with 5 assets and page index 4, the album then holds 4 assets and the
        // pager goes to index 3.
        int currentPosition = this.getCurrentPosition();
        Asset asset = getCurrentAsset();

        App.getLibrary().moveAssetToAlbum(asset, this.pendingAlbum);
        analytics.logEvent("album_asset_move", null);

        AlbumInfo info = App.getLibrary().getAlbumInfo(this.album);
        if ( currentPosition == info.getCount() ) {
            currentPosition--;
        }

        // An album emptied by the move leaves nothing to show, so the viewer closes and reports
        // RESULT_OK.
        if ( info.getCount() == 0 ) {
            this.finishWithResult();
            return;
        } else {
            this.photoAdapter.refresh();
            this.photoPager.setCurrentItem(currentPosition);
            this.updateTitle();
        }
    }

    /**
     * Maps the pager's page index straight to the album's asset index, which relies on the adapter
     * showing assets in the same order as getAlbumInfo.
     */
    private Asset getCurrentAsset(){
        AlbumInfo info = App.getLibrary().getAlbumInfo(album);
        int currentPosition = this.getCurrentPosition();
        Asset asset = info.getAsset(currentPosition);
        return asset;
    }

    private int getCurrentPosition() {
        ViewPager photoPager = findViewById(R.id.album_fullscreen_view_pager);
        return photoPager.getCurrentItem();
    }

    private void hideChrome(){

        View topContainer = this.findViewById(R.id.album_fullscreen_top_conatiner);
        View bottomContainer = this.findViewById(R.id.album_fullscreen_bottom_conatiner);

        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);

    }

    private void onDeleteResult(ActivityResult result){
        handleDeleteResult(result);
    }

    private void onMoveResult(ActivityResult result ){
        handleMoveResult(result);
    }

    private void handleDeleteResult(ActivityResult result){

        // Only a confirmed request deletes the asset; any other result code leaves the library and
        // the pager as they were.
        if ( RESULT_OK == result.b() ) {

            // Same index adjustment as onAssetMoved: deleting the last of 3 assets at index 2
            // leaves 2, and the pager moves to index 1.
            int currentPosition = this.getCurrentPosition();
            Asset asset = getCurrentAsset();

            App.getLibrary().deleteAsset(asset);
            analytics.logEvent("album_asset_delete", null);

            AlbumInfo info = App.getLibrary().getAlbumInfo(this.album);
            if ( currentPosition == info.getCount() ) {
                currentPosition--;
            }

            if ( info.getCount() == 0 ) {
                this.finishWithResult();
                return;
            } else {
                this.photoAdapter.refresh();
                this.photoPager.setCurrentItem(currentPosition);
                this.updateTitle();
            }

        }

    }

    private void handleMoveResult(ActivityResult result ){

        if ( RESULT_OK == result.b() ) {
            this.onAssetMoved();
        }

        // Cleared whatever the result was, so no old target is kept for the next move.
        this.pendingAlbum = null;

    }


    private void updateTitle(){
        titleView.setText(album.getName());
        // The counter is 1-based: page index 0 in an album of 12 shows "1", then the delimiter
        // string, then "12".
        int position = this.photoPager.getCurrentItem() + 1;
        int count = App.getLibrary().getAlbumInfo(album).getCount();
        String delimeter = this.getResources().getString(R.string.album_fullscreen_page_delimeter);
        subtitleView.setText( position + " " + delimeter  + " " + count );
    }

    private void showChrome(){

        View topContainer = this.findViewById(R.id.album_fullscreen_top_conatiner);
        View bottomContainer = this.findViewById(R.id.album_fullscreen_bottom_conatiner);

        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);

    }



    /**
     * The dialog only records a choice; the move itself waits for the write request that the
     * dismiss listener launches.
     */
    private void showMoveDialog() {

        int position = this.getCurrentPosition();
        Asset asset = this.getCurrentAsset();

        final MoveToAlbumDialog dialog = new MoveToAlbumDialog(
                this,
                asset,
                album
        );


        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        // If bucketId is null, the dialog was just closed.
                        String bucketId = dialog.getSelectedBucketId();
                        if ( bucketId == null ){
                            return;
                        }

                        // At this point, the dialog indicated that the asset should move to the given album.
                        pendingAlbum = App.getLibrary().findAlbum(bucketId);
                        launchMove();

                    }
                }
        );

        dialog.show();


    }


    /**
     * The library supplies a PendingIntent for a delete request, and its sender is launched so
     * that the outcome returns to handleDeleteResult.
     */
    private void launchDelete(){

        int position = this.getCurrentPosition();
        Asset asset = this.getCurrentAsset();

        // Get the delete intent
        PendingIntent intent = App.getLibrary().createDeleteRequest(asset);
        IntentSenderRequest request = new IntentSenderRequest.Builder(intent.getIntentSender()).build();
        this.deleteLauncher.launch(request);

    }

    /**
     * Asks the media store helper for write access to a one-asset list; the move is applied only
     * when handleMoveResult sees RESULT_OK.
     */
    private void launchMove(){

        Asset asset = this.getCurrentAsset();

        // Get the move intent
        PendingIntent intent = App.getMediaStoreHelper().createWriteRequest(ItemLists.listOf(asset));
        IntentSenderRequest request = new IntentSenderRequest.Builder(intent.getIntentSender()).build();
        this.moveLauncher.launch(request);

    }


    private void toggleChrome(){

        View topContainer = this.findViewById(R.id.album_fullscreen_top_conatiner);
        // Only the top container's visibility decides the toggle, which works because hideChrome
        // and showChrome always change both containers together.
        boolean isVisible = ( topContainer.getVisibility() == View.VISIBLE );
        if ( isVisible ) {
            this.hideChrome();
        } else {
            this.showChrome();
        }

    }

    /**
     * setResult must come before finish so that the caller receives RESULT_OK, which makes the
     * album screen reload and refresh.
     */
    protected void finishWithResult(){

        // Report a positive result and close.
        this.setResult(RESULT_OK);
        this.finish();

        // Simply close out of the activity without animation.
        this.overridePendingTransition(R.anim.no_change,R.anim.no_change);

    }

    protected void shareAsset(){

        Asset asset = this.getCurrentAsset();
        // The stream URI comes from the media store helper and the MIME type comes from the
        // asset's file; createChooser wraps the send intent with the prompt text.
        Uri uri = App.getMediaStoreHelper().getShareUri(asset);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.setType(asset.getMediaFile().getMimeType());

        String promptMessage = this.getResources().getString(R.string.album_fullscreen_menu_send_prompt);
        startActivity(Intent.createChooser(intent,promptMessage));

    }

    public void onSingleClick(){
        Log.i("co.norrolix.ui.ValmeRoActivity","handleSingleClick()");
        toggleChrome();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_fullscreen_activity);

        // START_INDEX defaults to 0 when absent, and it seeds both the adapter's start position
        // and the pager's first page.
        int savedIndex = getIntent().getIntExtra("START_INDEX", 0);
        String bucketId = getIntent().getStringExtra("BUCKET_ID");
        this.album = App.getLibrary().findAlbum(bucketId);

        // Setup top container views
        titleView = (TextView) findViewById(R.id.album_fullscreen_title);
        titleView.setTypeface(null, Typeface.BOLD);
        subtitleView = (TextView) findViewById(R.id.album_fullscreen_subtitle);
        removeButton = (Button) findViewById(R.id.album_fullscreen_remove_button);

        // Get container view
        contentView = findViewById(R.id.album_fullscreen_content);




        //  Show/Hide UI Elements
        contentView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("co.norrolix.ui.ValmeRoActivity", "ViewPager Clicked");
                toggleChrome();
            }
        });


        // Set the photo adapater
        photoAdapter = new PhotoPagerAdapter(this, album, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSingleClick();
            }
        });
        photoAdapter.setStartPosition(savedIndex);

        // Remove button listener
        removeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("co.norrolix.ui.ValmeRoActivity", "Clicked Remove Button");
                launchDelete();

            }
        });


        // Setup fullscreen behavior
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void b(int i) {

            }

            @Override
            public void c(int i) {

                Log.i("co.norrolix.ui.ValmeRoActivity", "Fullscreen scrolled to position: " + i);
                photoAdapter.loadPosition(i);
                photoAdapter.preloadPosition(i - 1);
                photoAdapter.preloadPosition(i + 1);
                updateTitle();

            }

        };

        // Setup photo view pager
        photoPager = (ValmeRoPhotoViewPager) findViewById(R.id.album_fullscreen_view_pager);
        photoPager.setAdapter(photoAdapter);
        // ViewPager takes this margin in pixels, so the gap between pages does not scale with
        // screen density.
        photoPager.setPageMargin(16);
        // Set after the adapter is attached, so the start index refers to pages that exist.
        photoPager.setCurrentItem(savedIndex);
        photoPager.b(pageChangeListener);

        // Setup close button
        closeButton = (Button) findViewById(R.id.album_fullscreen_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });


        // Setup menu button
        menuButton = (Button) findViewById(R.id.album_fullscreen_menu_button);
        menuButton.setOnClickListener( new ViewClickListener () {
            @Override
            public void onViewClick(View v) {

                shareAsset();

            }
        });



        // Setup move to album button
        moveButton = (Button) findViewById(R.id.album_fullscreen_move_button);
        moveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("co.norrolix.ui.ValmeRoActivity", "Clicked Move Button");
                showMoveDialog();

            }
        });



        // Draws the title and counter once for the starting page.
        updateTitle();

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

}
