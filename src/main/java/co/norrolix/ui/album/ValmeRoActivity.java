/*
 * Shows one album's assets full screen in a swipeable pager, starting at the START_INDEX extra for
 * the album found by BUCKET_ID. Delete and move each go through a system consent screen launched
 * via its own result launcher; only an OK result performs the operation on the asset at the
 * pager's current position, after which the list is re-read, the pager reloaded and the counter
 * updated, or the activity closes with RESULT_OK once the album is empty. Taps toggle the top and
 * bottom bars. targetAlbum carries the move dialog's choice until the move result arrives.
 */
package co.norrolix.ui.album;

import android.app.Activity;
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

import base.BaseActivity;

import co.norrolix.R;
import co.norrolix.app.App;

import collect.Lists;

import fullscreen.AlbumFullscreenPagerAdapter;
import fullscreen.MoveAssetDialog;

import listener.DebouncedClickListener;

import media.Album;
import media.Asset;
import media.AssetList;

public class ValmeRoActivity extends BaseActivity {
    private TextView subtitleView;
    private Album album;
    /**
     * Destination chosen in the move dialog; set on dismiss with a selection and cleared after
     * every move result, OK or not.
     */
    private Album targetAlbum;
    private ValmeRoPhotoViewPager viewPager;

    private AlbumFullscreenPagerAdapter pagerAdapter;
    private ViewPager.j_2 pageChangeListener;

    private TextView titleView;
    private Button closeButton;
    private Button menuButton;
    private Button removeButton;
    private Button moveButton;
    private View contentView;

    private final ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { this.onDeleteResult(result); });

    private final ActivityResultLauncher<IntentSenderRequest> moveLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> { this.onMoveResult(result); });

    /**
     * Performs the move after consent. The position is read first and then clamped against the
     * re-read asset list: with 5 assets at index 4, a list of 4 afterwards makes the index equal
     * the count, so it drops to 3, the new last page; at index 2 it stays and shows whatever now
     * sits there. An empty list closes the activity instead.
     */
    private void moveCurrentAsset() {
        int currentPosition = this.currentPosition();
        Asset moveAsset = this.currentAsset();

        App.getMediaLibrary().moveAsset(moveAsset, this.targetAlbum);
        analytics.logEvent("album_asset_move", null);

        AssetList albumAssetsList = App.getMediaLibrary().getAssets(album);
        if (currentPosition == albumAssetsList.getCount()) {
            currentPosition--;
        }

        if (0 == albumAssetsList.getCount()) {
            this.closeWithResult();
        }
        else {
            this.pagerAdapter.reload();
            this.viewPager.setCurrentItem(currentPosition);
            updateCounter();
        }
    }

    /**
     * Re-queries the album's assets on each call and indexes them by the pager's current item.
     */
    private Asset currentAsset() {
        int position = this.currentPosition();
        AssetList list = App.getMediaLibrary().getAssets(this.album);
        return list.get(position);
    }

    /**
     * Looks the pager up by id; it is the same view that onCreate stores in viewPager.
     */
    private int currentPosition() {
        ValmeRoPhotoViewPager viewPager = findViewById(R.id.album_fullscreen_view_pager);
        return viewPager.getCurrentItem();
    }

    private void hideChrome() {
        View topContainer = findViewById(R.id.album_fullscreen_top_conatiner);
        View bottomContainer = findViewById(R.id.album_fullscreen_bottom_conatiner);

        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
    }

    private void onDeleteResult(ActivityResult result) {
        this.handleDeleteResult(result);
    }

    private void onMoveResult(ActivityResult result) {
        this.handleMoveResult(result);
    }

    /**
     * Deletes only after the consent screen returns OK; any other result leaves the pager
     * untouched. The same clamp as in moveCurrentAsset applies: deleting the last of 3 assets at
     * index 2 leaves a count of 2, so the pager moves to index 1.
     */
    private void handleDeleteResult(ActivityResult result) {
        if (Activity.RESULT_OK == result.getResultCode()) {
            int currentPosition = this.currentPosition();
            Asset deleteAsset = this.currentAsset();

            App.getMediaLibrary().deleteAsset(deleteAsset);
            analytics.logEvent("album_asset_delete", null);

            AssetList albumAssetsList = App.getMediaLibrary().getAssets(album);
            if (currentPosition == albumAssetsList.getCount()) {
                currentPosition--;
            }

            if (0 == albumAssetsList.getCount()) {
                this.closeWithResult();
            }
            else {
                this.pagerAdapter.reload();
                this.viewPager.setCurrentItem(currentPosition);
                updateCounter();
            }
        }
    }

    /**
     * targetAlbum is cleared whatever the result, so a later move needs a fresh dialog selection.
     */
    private void handleMoveResult(ActivityResult result) {
        if (Activity.RESULT_OK == result.getResultCode()) {
            this.moveCurrentAsset();
        }
        this.targetAlbum = null;
    }

    /**
     * Counter text is the one-based page, the delimiter resource and the total; for example index
     * 0 of 5 gives 1, a space, the delimiter, a space and 5. The title is refreshed too.
     */
    private void updateCounter() {
        titleView.setText(album.getTitle());

        int currentPosition = this.viewPager.getCurrentItem();
        currentPosition += 1;

        AssetList assetsList = App.getMediaLibrary().getAssets(album);
        int count = assetsList.getCount();

        String delimiter = getResources().getString(R.string.album_fullscreen_page_delimeter);

        String subtitle = currentPosition + " " + delimiter + " " + count;
        this.subtitleView.setText(subtitle);
    }

    private void showChrome() {
        View topContainer = findViewById(R.id.album_fullscreen_top_conatiner);
        View bottomContainer = findViewById(R.id.album_fullscreen_bottom_conatiner);

        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The dismiss listener reads the dialog's selected bucket id; null means no selection and
     * nothing is launched, otherwise the target album is resolved and the write request launched.
     */
    private void showMoveDialog() {
        int currentPosition = this.currentPosition();
        Asset moveAsset = this.currentAsset();
        Album startAlbum = this.album;

        final MoveAssetDialog dialog = new MoveAssetDialog(this, moveAsset, startAlbum);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String albumId = dialog.getSelectedBucketId();
                if (null == albumId) {
                    return;
                }

                ValmeRoActivity.this.targetAlbum = App.getMediaLibrary().findAlbum(albumId);
                launchMoveRequest();
            }
        });
        dialog.show();
    }

    /**
     * The consent request comes from the media library's createDeleteRequest for the current
     * asset; the actual delete waits for handleDeleteResult.
     */
    private void launchDeleteRequest() {
        int position = this.currentPosition();
        Asset deleteAsset = this.currentAsset();

        PendingIntent deleteRequest = App.getMediaLibrary().createDeleteRequest(deleteAsset);
        IntentSenderRequest request = new IntentSenderRequest.Builder(deleteRequest.getIntentSender()).build();
        deleteLauncher.launch(request);
    }

    /**
     * Move asks for write consent on a one-item list through the media requests helper; the move
     * itself runs in moveCurrentAsset after OK.
     */
    private void launchMoveRequest() {
        Asset moveAsset = this.currentAsset();

        PendingIntent moveRequest = App.getMediaRequests().createWriteRequest(Lists.of(moveAsset));
        IntentSenderRequest request = new IntentSenderRequest.Builder(moveRequest.getIntentSender()).build();
        moveLauncher.launch(request);
    }

    /**
     * Only the top container's visibility is checked; both bars are then shown or hidden together.
     */
    private void toggleChrome() {
        View topContainer = this.findViewById(R.id.album_fullscreen_top_conatiner);
        if (topContainer.getVisibility() == View.VISIBLE) {
            hideChrome();
        }
        else {
            showChrome();
        }
    }

    /**
     * The no_change animations are applied right after finish so the exit uses them.
     */
    protected void closeWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    /**
     * Sends the current asset's content URI through a chooser, typed with the asset's own MIME
     * type.
     */
    protected void shareAsset() {
        Asset shareAsset = this.currentAsset();
        Uri assetUri = shareAsset.getUri();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, assetUri);
        intent.setType(shareAsset.getInfo().getMimeType());

        String title = getResources().getString(R.string.album_fullscreen_menu_send_prompt);
        startActivity(Intent.createChooser(intent, title));
    }

    public void onSingleClick() {
        Log.i("co.norrolix.ui.ValmeRoActivity", "handleSingleClick()");
        this.toggleChrome();
    }

    /**
     * Order matters: the album must be resolved before the adapter that takes it, the start index
     * given to the adapter before it is set on the pager, and the title, subtitle and pager all
     * assigned before the closing updateCounter reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_fullscreen_activity);

        int startIndex = getIntent().getIntExtra("START_INDEX", 0);
        String bucketId = getIntent().getStringExtra("BUCKET_ID");

        this.album = App.getMediaLibrary().findAlbum(bucketId);

        this.titleView = (TextView) findViewById(R.id.album_fullscreen_title);
        this.titleView.setTypeface(null, Typeface.BOLD);
        this.subtitleView = (TextView) findViewById(R.id.album_fullscreen_subtitle);
        this.removeButton = (Button) findViewById(R.id.album_fullscreen_remove_button);

        contentView = findViewById(R.id.album_fullscreen_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("co.norrolix.ui.ValmeRoActivity", "ViewPager Clicked");
                ValmeRoActivity.this.toggleChrome();
            }
        });

        // Page clicks go through onSingleClick, which toggles the bars just as taps on the content
        // view do.
        pagerAdapter = new AlbumFullscreenPagerAdapter(this, album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValmeRoActivity.this.onSingleClick();
            }
        });
        pagerAdapter.setStartIndex(startIndex);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("co.norrolix.ui.ValmeRoActivity", "Clicked Remove Button");
                ValmeRoActivity.this.launchDeleteRequest();
            }
        });

        pageChangeListener = new ViewPager.j_2() {
            @Override
            public void a(int i, float v, int i1) {}

            @Override
            public void b(int i) {}

            // For the given position, loads the full image there, puts placeholders on the two
            // neighbouring pages and refreshes the counter.
            @Override
            public void c(int i) {
                Log.i("co.norrolix.ui.ValmeRoActivity", "Fullscreen scrolled to position: " + i);
                ValmeRoActivity.this.pagerAdapter.loadFullImage(i);
                ValmeRoActivity.this.pagerAdapter.showPlaceholder(i - 1);
                ValmeRoActivity.this.pagerAdapter.showPlaceholder(i + 1);
                ValmeRoActivity.this.updateCounter();
            }
        };

        viewPager = findViewById(R.id.album_fullscreen_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // setPageMargin takes pixels, so the gap is 16 px whatever the screen density.
        viewPager.setPageMargin(16);
        viewPager.setCurrentItem(startIndex);
        viewPager.b(pageChangeListener);

        closeButton = (Button) findViewById(R.id.album_fullscreen_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValmeRoActivity.this.closeWithResult();
            }
        });

        menuButton = (Button) findViewById(R.id.album_fullscreen_menu_button);
        // The menu button shares the current asset through a debounced listener.
        menuButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ValmeRoActivity.this.shareAsset();
            }
        });


        moveButton = (Button) findViewById(R.id.album_fullscreen_move_button);
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("co.norrolix.ui.ValmeRoActivity", "Clicked Move Button");
                ValmeRoActivity.this.showMoveDialog();
            }
        });

        this.updateCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
