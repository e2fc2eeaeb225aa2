/*
 * Tests the full-screen viewer ValmeRoActivity over an album loaded from the host: paging, video
 * playback and seeking, and the share, delete and move actions. open loads the gallery, looks up
 * the folder's bucket and starts the viewer at a given index. It leaves gallery, controller and
 * viewer in fields for the helpers. The asserts show the items ordered newest first: with a, b and
 * c taken at 1, 2 and 3 million ms, page 0 holds the video c.
 */
package co.norrolix.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.time.Duration;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import co.norrolix.R;
import co.norrolix.ui.album_fullscreen.ValmeRoActivity;
import co.norrolix.ui.album_fullscreen.ValmeRoMediaCell;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class FullscreenViewerTest {

    private Host host;
    private GalleryModel gallery;
    private ActivityController<ValmeRoActivity> controller;
    private ValmeRoActivity viewer;

    private void open(String folder, int start) {
        gallery = host.loadGallery();
        Bucket album = Host.bucket(gallery, folder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValmeRoActivity.class)
                .putExtra("EXTRA_KEY_INPUT_BUCKET", album).putExtra("START_INDEX", start);
        controller = Robolectric.buildActivity(ValmeRoActivity.class, intent).setup();
        viewer = controller.get();
    }

    private String text(int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper by half a second so paging and player callbacks finish.
     */
    private void settle() {
        shadowOf(viewer.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pagesMoveThroughTheAlbumAndAVideoPlaysPausesAndSeeks() {
        host = new Host().grantMediaPermission();
        host.addPicture("DCIM/Holiday/", "a.jpg", 1_000_000L);
        host.addPicture("DCIM/Holiday/", "b.jpg", 2_000_000L);
        host.addVideo("DCIM/Holiday/", "c.mp4", 3_000_000L, 10_000L);
        open("DCIM/Holiday/", 1);
        // Index 1 is shown 1-based, as "2 / 3".
        assertEquals("2 / 3", text(R.id.position));
        SubsamplingScaleImageView image = cellShowing((ViewPager) viewer.findViewById(R.id.pager), 2_000_000L).findViewById(R.id.image_view);
        assertEquals(View.VISIBLE, image.getVisibility());

        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        settle();
        assertEquals("1 / 3", text(R.id.position));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.info).getVisibility());

        ValmeRoMediaCell video = cellShowing(pager, 3_000_000L);
        ((TextureView) video.findViewById(R.id.video_view)).setSurfaceTexture(new SurfaceTexture(false));
        pager.setCurrentItem(1);
        settle();
        pager.setCurrentItem(0);
        settle();
        assertTrue(video.isPlayerPlaying());
        // The favorite_button click is what pauses the video, as the next assert shows.
        viewer.findViewById(R.id.favorite_button).performClick();
        settle();
        assertFalse(video.isPlayerPlaying());
        SeekBar seek = viewer.findViewById(R.id.seek_bar);
        seek.setProgress(3_000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settle();
        // Progress 3000 lands 3 seconds into the 10000 ms video, which reads 0:03 / 0:10.
        assertEquals("0:03 / 0:10", text(R.id.time_label));
        controller.pause().stop().destroy();
    }

    @Test
    public void shareDeleteAndMoveActOnTheShownItemAndAnEmptiedAlbumCloses() {
        host = new Host().grantMediaPermission();
        Uri first = host.addPicture("DCIM/Holiday/", "a.jpg", 1_000_000L);
        host.addPicture("DCIM/Holiday/", "b.jpg", 2_000_000L);
        host.addPicture("DCIM/Trips/", "t.jpg", 3_000_000L);
        open("DCIM/Holiday/", 1);

        // With newest first, index 1 of b and a is a, so right_button shares the Uri held in
        // first, wrapped in a chooser intent.
        viewer.findViewById(R.id.right_button).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(first, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        viewer.findViewById(R.id.more_button).performClick();
        // more_button removes the shown item once host.consent runs, leaving one of one.
        host.consent(viewer);
        assertEquals("1 / 1", text(R.id.position));
        assertEquals(1, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Holiday/")));

        viewer.findViewById(R.id.zoom_button).performClick();
        // The move dialog lists a single target album, and item 0 picks it.
        ListView albums = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(1, albums.getAdapter().getCount());
        albums.performItemClick(null, 0, 0);
        settle();
        host.consent(viewer);

        assertEquals(2, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Trips/")));
        // Moving the last Holiday item to DCIM/Trips/ empties the album, so the viewer finishes
        // with RESULT_OK.
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        controller.pause().stop().destroy();
    }

    /** The pager's cell that shows the item taken at that time. */
    private static ValmeRoMediaCell cellShowing(ViewPager pager, long takenAt) {
        // Scans only the pager's current children and returns null when the item's page is not
        // among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ValmeRoMediaCell cell = (ValmeRoMediaCell) pager.getChildAt(i);
            if (cell.asset.getInfo().getTimestamp() == takenAt) return cell;
        }
        return null;
    }

    /**
     * Depth-first walk of the view tree that returns the first ListView found, or null; it is used
     * to reach the list inside the dialog's decor view.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
