/*
 * Exercises the album screens on a Robolectric gallery: the album grid, its options menu, the
 * rename popup and the two delete popups. albumWithPictures seeds two pictures in a Holiday folder
 * and one in Camera, then loads the gallery model. Both host and gallery are kept in fields, so
 * later asserts read the same model the screens changed. Each screen gets the bucket as a
 * serializable extra under the key it reads. Results travel back through activity-result intents,
 * which the tests either read or feed in by hand.
 */
package co.norrolix.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import co.norrolix.R;
import co.norrolix.ui.album_delete.AlbumDeleteEmptyPopupActivity;
import co.norrolix.ui.album_delete.AlbumDeleteNonEmptyPopupActivity;
import co.norrolix.ui.album_fullscreen.ValmeRoActivity;
import co.norrolix.ui.album_menu.AlbumMenuActivity;
import co.norrolix.ui.album_rename.AlbumRenamePopupActivity;
import co.norrolix.ui.component.HeaderGridView;
import co.norrolix.ui.component.MediaThumbnailView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    /**
     * Set by albumWithPictures; both stay null in tests that never call it.
     */
    private Host host;
    private GalleryModel gallery;

    /**
     * The Camera picture gives the rename test a taken name to collide with.
     */
    private Bucket albumWithPictures() {
        host = new Host().grantMediaPermission();
        host.addPicture("DCIM/Holiday/", "a.jpg", 1_000_000L);
        host.addPicture("DCIM/Holiday/", "b.jpg", 2_000_000L);
        host.addPicture("DCIM/Camera/", "c.jpg", 3_000_000L);
        gallery = host.loadGallery();
        return Host.bucket(gallery, "DCIM/Holiday/");
    }

    private static <A extends Activity> ActivityController<A> open(Class<A> screen, String key, Bucket bucket) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra(key, bucket);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Advances the main looper clock by one second, so work posted or delayed after a click has
     * run.
     */
    private static void settle(Activity activity) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void albumGridShowsTitleCountAndThumbnailsAndOpensTheViewerAtATappedItem() {
        Bucket holiday = albumWithPictures();
        ActivityController<AlbumActivity> controller = open(AlbumActivity.class, "BUCKET", holiday);
        AlbumActivity album = controller.get();

        assertEquals("Holiday", ((TextView) album.findViewById(R.id.album_title)).getText().toString());
        // Only the two Holiday pictures count; the Camera picture belongs to another bucket.
        assertEquals("2 photos", ((TextView) album.findViewById(R.id.album_header_message)).getText().toString());
        GridView grid = album.findViewById(R.id.album_grid);
        // Adapter position 3 is the first item, since tapping it opens the viewer at index 0.
        View cell = grid.getAdapter().getView(3, null, grid);
        assertTrue(cell instanceof MediaThumbnailView);
        cell.performClick();

        ShadowActivity.IntentForResult viewer = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(ValmeRoActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(0, viewer.intent.getIntExtra("START_INDEX", -1));
        assertEquals(holiday, viewer.intent.getSerializableExtra("EXTRA_KEY_INPUT_BUCKET"));
        controller.pause().stop().destroy();
    }

    @Test
    public void albumGridWithoutABucketCloses() {
        new Host();
        // Only create runs here; with no BUCKET extra the screen finishes at once.
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).create();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void albumMenuOffersRenameAndDeleteAndReturnsTheChoice() {
        new Host();
        ActivityController<AlbumMenuActivity> controller = Robolectric.buildActivity(AlbumMenuActivity.class).setup();
        AlbumMenuActivity menu = controller.get();
        ListView options = menu.findViewById(R.id.options_list);
        // The menu lists three options with Delete at position 1. Choosing it returns MENU_ID 201,
        // the value the delete test later feeds back to the album screen.
        assertEquals(3, options.getAdapter().getCount());
        View delete = options.getAdapter().getView(1, null, options);
        assertEquals("Delete", ((TextView) delete.findViewById(R.id.option_title)).getText().toString());

        delete.performClick();
        settle(menu);
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals(201, shadowOf(menu).getResultIntent().getIntExtra("MENU_ID", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void renameFromTheAlbumRefusesEmptyAndTakenNamesAndRenamesAfterTheWriteConsent() {
        Bucket holiday = albumWithPictures();
        ActivityController<AlbumActivity> screen = open(AlbumActivity.class, "BUCKET", holiday);
        AlbumActivity album = screen.get();
        album.findViewById(R.id.album_menu_button).performClick();
        // Picks option 0 of the album menu, which leads to the rename popup the next line follows.
        Host.pick(album, AlbumMenuActivity.class, 0);
        ActivityController<AlbumRenamePopupActivity> controller = Host.follow(album, AlbumRenamePopupActivity.class);
        AlbumRenamePopupActivity rename = controller.get();
        EditText input = rename.findViewById(R.id.edit_dialog_input);
        View ok = rename.findViewById(R.id.edit_dialog_positive);
        TextView status = rename.findViewById(R.id.edit_dialog_status);

        // Empty and taken names both disable OK, but only the taken one shows the status text;
        // clearing the input again hides it with INVISIBLE.
        input.setText("");
        assertFalse(ok.isEnabled());
        input.setText("Camera");
        assertFalse(ok.isEnabled());
        assertEquals("An album with this name already exists", status.getText().toString());
        input.setText("");
        assertEquals(View.INVISIBLE, status.getVisibility());
        input.setText("Trips");
        assertTrue(ok.isEnabled());

        ok.performClick();
        settle(rename);
        // The rename result is read only after host.consent answers the popup's request.
        host.consent(rename);

        Bucket renamed = (Bucket) shadowOf(rename).getResultIntent().getSerializableExtra("EXTRA_KEY_RESULT_BUCKET");
        assertEquals("DCIM/Trips/", renamed.getRelativePath());
        // Both Holiday pictures now sit under DCIM/Trips/, and no Holiday bucket is left.
        assertEquals(2, gallery.getBucketCount(renamed));
        assertNull(Host.bucket(gallery, "DCIM/Holiday/"));
        Host.back(album, controller);
        assertEquals("Trips", ((TextView) album.findViewById(R.id.album_title)).getText().toString());
        // Back on the album, the grid shows the new title and still a single header, so the
        // refresh does not add a second one.
        assertEquals(1, ((HeaderGridView) album.findViewById(R.id.album_grid)).getHeaderViewCount());
        assertEquals("2 photos", ((TextView) album.findViewById(R.id.album_header_message)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void emptyAlbumIsDeletedAfterTheConfirmDialog() {
        albumWithPictures();
        Bucket empty = gallery.findBucket("external_primary", "Empty");
        gallery.updateBucket(empty);
        ActivityController<AlbumDeleteEmptyPopupActivity> controller = open(AlbumDeleteEmptyPopupActivity.class, "EXTRA_KEY_BUCKET", empty);
        AlbumDeleteEmptyPopupActivity delete = controller.get();

        // Deleting an empty album takes no consent step; the confirm button alone removes it.
        delete.findViewById(R.id.dialog_positive).performClick();
        settle(delete);

        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // indexOfMatch returning -1 means the external_primary album list no longer holds the
        // bucket.
        assertEquals(-1, gallery.getAlbumByName("external_primary").indexOfMatch(empty));
        controller.pause().stop().destroy();
    }

    @Test
    public void albumWithItemsIsDeletedAfterTheDeleteConsentAndTheAlbumScreenCloses() {
        Bucket holiday = albumWithPictures();
        ActivityController<AlbumDeleteNonEmptyPopupActivity> controller = open(AlbumDeleteNonEmptyPopupActivity.class, "EXTRA_KEY_INPUT_BUCKET", holiday);
        AlbumDeleteNonEmptyPopupActivity delete = controller.get();

        // Unlike the empty case, a non-empty album is removed only after host.consent.
        host.consent(delete);

        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertNull(Host.bucket(gallery, "DCIM/Holiday/"));
        controller.pause().stop().destroy();

        // The album screen, opened on the deleted bucket, receives MENU_ID 201 from its menu and
        // then RESULT_OK from the delete popup, and must finish because the album is gone.
        ActivityController<AlbumActivity> albumController = open(AlbumActivity.class, "BUCKET", holiday);
        AlbumActivity album = albumController.get();
        album.findViewById(R.id.album_menu_button).performClick();
        ShadowActivity.IntentForResult menu = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra("MENU_ID", 201));
        ShadowActivity.IntentForResult deletePopup = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(deletePopup.intent, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        albumController.pause().stop().destroy();
    }
}
