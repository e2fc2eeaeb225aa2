/*
 * One scenario sorts a camera month card by card and then applies the result. An organize session
 * deals the month's four camera pictures, records a skip, a trash and a move, undoes and redoes
 * the move, and builds a snapshot. A selection presenter restored by the snapshot's title then
 * asks for the move and delete requests, and the host consents to them one after the other.
 */
package app.organize.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.net.Uri;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import app.media.CollectionKey;
import app.media.MediaItem;
import app.media.MediaSection;
import app.media.StorageVolume2;
import co.norrolix.app.App;
import commit.SelectionPresenter;
import commit.SelectionView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class OrganizeSessionTest {

    private static long march(int day) {
        return LocalDateTime.of(2024, 3, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Records the requests the presenter asks the screen to show. */
    private static class RequestRecorder implements SelectionView {
        /**
         * Keeps requests in arrival order; the test takes the first as the move request and the
         * second as the delete request.
         */
        final List<PendingIntent> requests = new ArrayList<>();
        /**
         * Set when the presenter reports the deleted items removed.
         */
        boolean removed;

        @Override public void onItemsSelected() { }
        @Override public void onItemsRemoved() { removed = true; }
        @Override public void onKeysUpdated() { }
        @Override public void onItemsIntent(PendingIntent pendingIntent) { requests.add(pendingIntent); }
        @Override public void onKeysIntent(PendingIntent pendingIntent) { requests.add(pendingIntent); }
    }

    @Test
    public void sessionDealsCardsRecordsDecisionsUndoesAndIsApplied() {
        Host host = new Host().grantMediaPermission();
        for (int day = 1; day <= 4; day++) {
            host.addPicture("DCIM/Camera/", "m" + day + ".jpg", march(day));
        }
        // The Holiday picture is also from March but lies outside the camera folder, so the
        // session deals only the four camera pictures.
        host.addPicture("DCIM/Holiday/", "h.jpg", march(20));
        GalleryModel gallery = host.loadGallery();
        StorageVolume2 volume = gallery.getRootFolder();
        Bucket holiday = Host.bucket(gallery, "DCIM/Holiday/");
        InboxOrganizeInteractor session = App.getContainer()
                .createInboxOrganizeInteractor(host.app, CollectionKey.forCameraMonthly(volume, 2024, 3));
        session.attachView(new InboxOrganizeView() {
            @Override public void showInterstitialAd() { }
            @Override public void onDataChanged() { }
        });
        session.loadData();
        List<MediaItem> cards = new ArrayList<>();
        for (int i = 0; i < session.getItemCount(); i++) cards.add(session.getAssetAt(i));
        assertEquals(4, cards.size());
        assertEquals(cards.get(0), session.getCurrentItem().getAsset());

        // Trace: advance skips card 0, trash takes card 1, and moveTo files card 2 and shows card
        // 3.
        session.advance();
        session.trash();
        assertEquals(cards.get(2), session.getCurrentItem().getAsset());
        session.moveTo(holiday);
        assertEquals(cards.get(3), session.getCurrentItem().getAsset());
        // Undo reverts the last move, bringing card 2 back and clearing its move. Moving it again
        // leaves one trashed and one moved card.
        session.undo();
        assertEquals(cards.get(2), session.getCurrentItem().getAsset());
        assertEquals(0, session.getSortOverrideCount());
        session.moveTo(holiday);
        assertEquals(1, session.getTrashedCount());
        assertEquals(1, session.getSortOverrideCount());

        MediaSection finished = session.buildSnapshot();
        SelectionPresenter apply = App.getContainer().createNamedSelectionPresenter(host.app, finished.getTitle());
        assertTrue(apply.restoreState());
        RequestRecorder screen = new RequestRecorder();
        apply.attach(screen);
        // The test consents to the first request before commitKeys and to the second before
        // commitItems.
        apply.dispatchPendingIntent();
        List<Uri> moved = host.mediaStore.consent(screen.requests.get(0));
        apply.commitKeys();
        List<Uri> deleted = host.mediaStore.consent(screen.requests.get(1));
        apply.commitItems();

        assertEquals(List.of(cards.get(2).getContentUri()), moved);
        assertEquals(List.of(cards.get(1).getContentUri()), deleted);
        assertTrue(screen.removed);
        assertFalse(apply.hasPendingItems());
        // Holiday had one picture and gains the moved one; the camera folder loses the moved and
        // the deleted card, so 4 − 2 = 2.
        assertEquals(2, gallery.getBucketCount(holiday));
        assertEquals(2, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Camera/")));
    }
}
