/*
 * Pages through one album's photos full screen, keeping the counter, send chooser and move and
 * remove dialogs in step with the pager's current item. The album id and start index arrive as
 * intent extras. The pager's adapter and this screen share the same album object. Each page change
 * asks the adapter to show the new page and prepare its neighbours, then refreshUi redraws the
 * title and counter. After a move or removal the album shrinks, so the dismiss handlers re-notify
 * the adapter, clamp the position and refresh, or close the screen once no photos remain.
 */
package co.norrolix.controller.library;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.data.album.PhotoItem;
import co.norrolix.data.device.DeviceFolder;
import co.norrolix.data.device.DeviceMedia;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.model.Album;
import co.norrolix.model.FullscreenImageLoader;
import co.norrolix.controller.library.dialog.MoveDialog;
import co.norrolix.controller.library.dialog.RemoveDialog;
import co.norrolix.controller.library.view.ValmeRoAdapter;
import co.norrolix.ui.SafeClickListener;

import java.io.File;

/**
 * Full-screen pager over one album's photos, with a "position delimiter total" counter and send,
 * move and remove actions. It ends with RESULT_OK when closed from its own button or when a move
 * or removal empties the album.
 */
public class ValmeRoActivity extends BaseActivity {

    /**
     * Looked up by the ALBUM_ID extra. Every position on this screen indexes into its photos, and
     * its count is re-read after each move or removal.
     */
    Album album;

    ValmeRoAdapter adapter;
    private OnPageChangeListener pageListener;

    private TextView title;
    private TextView subtitle;
    private Button closeButton;

    private Button moveButton;
    private Button removeButton;
    private Button menuButton;

    private View content;

    ValmeRoPhotoViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_fullscreen_activity);

        String albumId = getIntent().getStringExtra("ALBUM_ID");
        // START_INDEX defaults to 0 when the extra is absent.
        int startIndex = getIntent().getIntExtra("START_INDEX", 0);

        album = App.getAlbumManager().getAlbum(albumId);

        title = (TextView)findViewById(R.id.album_fullscreen_title);
        title.setTypeface(null, Typeface.BOLD);
        subtitle = (TextView)findViewById(R.id.album_fullscreen_subtitle);

        content = findViewById(R.id.album_fullscreen_content);

        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChrome();
            }
        });

        adapter = new ValmeRoAdapter(this, album, new OnClickListener() {
            @Override
            public void onClick(View imageView) {
                onPhotoTap();
            }
        });

        adapter.setStartPosition(startIndex);

        pageListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Intentionally left blank.
            }

            @Override
            public void onPageSelected(int position) {
                // The current page is shown and both neighbours prepared; on the first page this
                // passes -1 and on the last it passes the photo count, so those out-of-range
                // indexes reach the adapter.
                adapter.showPage(position);
                adapter.preparePage(position - 1);
                adapter.preparePage(position + 1);
                refreshUi();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Intentionally left blank.
            }
        };

        viewPager = (ValmeRoPhotoViewPager)findViewById(R.id.album_fullscreen_view_pager);
        viewPager.setAdapter(adapter);
        // Leaves a 16-pixel gap between adjacent pages.
        viewPager.setPageMargin(16);
        // setCurrentItem runs before the listener is added, so no onPageSelected call happens for
        // the opening page; the refreshUi call at the end of onCreate fills the counter instead.
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(pageListener);

        closeButton = (Button)findViewById(R.id.album_fullscreen_close_button);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        menuButton = (Button)findViewById(R.id.album_fullscreen_menu_button);
        menuButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareCurrentPhoto();
            }
        });

        moveButton = (Button)findViewById(R.id.album_fullscreen_move_button);
        moveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoveDialog();
            }
        });

        removeButton = (Button)findViewById(R.id.album_fullscreen_remove_button);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentPhoto().getLinkedMedia(App.getMediaLibrary()) == null) {
                    showRemoveDialog();
                } else {
                    showRemoveDialog();
                }
            }
        });

        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        // Both transition resources are no_change, so the screen closes without an exit animation.
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    final void showMoveDialog() {
        // The position is captured before the dialog opens, so the dismiss handler works from the
        // index that was on screen even though the album changes underneath it.
        final int position = getCurrentPosition();
        String albumId = album.getId();
        PhotoItem photo = getCurrentPhoto();
        final MoveDialog dialog = new MoveDialog(this, albumId, photo);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Only a confirmed move changes the album; a cancelled or unmoved dialog leaves
                // the pager and counter as they were.
                if(!dialog.isCancelled() && dialog.isMoved()) {
                    if(album.getPhotoCount() == 0) {
                        finishWithResult();
                    } else {
                        int newPosition = position;
                        // When the moved photo was the last one, the old position now equals the
                        // count and is out of range, so it steps back one: with 5 photos at
                        // position 4, the count drops to 4 and the pager goes to 3. Otherwise the
                        // same index now holds the following photo.
                        if(position == album.getPhotoCount()) {
                            newPosition = position - 1;
                        }
                        // The adapter is notified before setCurrentItem so the pager knows the new
                        // page count when it moves.
                        adapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(newPosition);
                        refreshUi();
                    }
                }

            }
        });
        dialog.show();
    }

    final void showRemoveDialog() {
        final int position = getCurrentPosition();
        String albumId = album.getId();
        PhotoItem photo = getCurrentPhoto();
        final RemoveDialog dialog = new RemoveDialog(this, albumId, photo);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Unlike the move handler, only isRemoved is checked here; an emptied album closes
                // the screen, and the return skips the repositioning below, which follows the same
                // clamp as in showMoveDialog.
                if(dialog.isRemoved()) {
                    if(album.getPhotoCount() == 0) {
                        finishWithResult();
                        return;
                    }
                    int newPosition = position;
                    if(position == album.getPhotoCount()) {
                        newPosition = position - 1;
                    }
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(newPosition);
                    refreshUi();
                }

            }
        });
        dialog.show();
    }

    protected void shareCurrentPhoto() {
        // Sending does nothing when the photo has no device media, the album's folder is not found
        // or no file resolves; otherwise an ACTION_SEND with a file Uri and the photo's MIME type
        // goes through a chooser.
        DeviceMedia photo = getCurrentPhoto().getDeviceMedia(App.getMediaLibrary());

        if(photo != null) {
            String folderId = album.getFolderId();
            DeviceFolder folder = App.getFolderManager().getFolder(folderId);
            if(folder != null) {
                File file = App.getFileManager().getFile(folder, photo);
                if(file != null) {
                    Uri uri = Uri.fromFile(file);
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.setType(photo.getFileType().getMimeType());

                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.album_fullscreen_menu_send_prompt)));
                }
            }
        }
    }

    private int getCurrentPosition() {
        // Reads the same pager as the viewPager field, found again by id.
        return ((ViewPager)findViewById(R.id.album_fullscreen_view_pager)).getCurrentItem();
    }

    final PhotoItem getCurrentPhoto() {
        int position = getCurrentPosition();
        return album.getPhoto(position);
    }

    final void refreshUi() {
        title.setText(album.getDetails().getTitle());
        // The counter is 1-based: current item 0 in a 7-photo album reads as 1, the delimiter
        // string, then 7.
        int position = viewPager.getCurrentItem() + 1;
        int total = album.getPhotoCount();
        String delimeter = getResources().getString(R.string.album_fullscreen_page_delimeter);
        subtitle.setText(position + " " + delimeter + " " + total);

        // Send and move are only offered when the current photo can be loaded
        DeviceMedia photo = getCurrentPhoto().getDeviceMedia(App.getMediaLibrary());
        DeviceFolder folder = App.getFolderManager().getFolder(album.getFolderId());
        // The remove button is not touched here, so removal stays available even when the photo
        // cannot be loaded.
        FullscreenImageLoader loader = new FullscreenImageLoader(folder, photo);
        if(loader.canLoad()) {
            menuButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.INVISIBLE);
            moveButton.setVisibility(View.INVISIBLE);
        }
    }

    final void toggleChrome() {
        final View topContainer = findViewById(R.id.album_fullscreen_top_conatiner);

        // Only the top container is checked because hideChrome and showChrome always switch both
        // containers together.
        if(topContainer.getVisibility() == View.VISIBLE){
            hideChrome();
        } else {
            showChrome();
        }
    }

    private void hideChrome() {
        final View topContainer = findViewById(R.id.album_fullscreen_top_conatiner);
        final View bottomContainer = findViewById(R.id.album_fullscreen_bottom_conatiner);

        // INVISIBLE rather than GONE keeps the containers' layout space.
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
    }

    private void showChrome() {
        final View topContainer = findViewById(R.id.album_fullscreen_top_conatiner);
        final View bottomContainer = findViewById(R.id.album_fullscreen_bottom_conatiner);

        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    public void onPhotoTap() {
        // Taps on a photo, passed in through the adapter's click listener, toggle the chrome just
        // as taps on the content view do.
        toggleChrome();
    }
}
