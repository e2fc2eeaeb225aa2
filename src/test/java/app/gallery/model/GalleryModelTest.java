package app.gallery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.Bucket;
import app.media.SortedMediaList;
import app.media.StorageVolume2;
import app.util2.DateFormatter;
import co.norrolix.app.App;
import com.google.firebase.analytics.FirebaseAnalytics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class GalleryModelTest {

    static List<Long> times(SortedMediaList list) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) times.add(list.getItem(i).getInfo().getTimestamp());
        return times;
    }

    @Test
    public void galleryListsVolumesBucketsAndTheirItemsAndTellsListeners() {
        Host host = new Host().grantMediaPermission();
        host.addPicture("DCIM/Camera/", "a.jpg", 1_000_000L);
        host.addPicture("DCIM/Camera/", "b.jpg", 3_000_000L);
        host.addPicture("DCIM/Camera/", "c.jpg", 2_000_000L);
        host.addPicture("Pictures/Trips/", "d.jpg", 5 * 86_400_000L);
        AtomicInteger changes = new AtomicInteger();
        App.getGalleryModel().addListener((GalleryModelListener) changes::incrementAndGet);

        GalleryModel gallery = host.loadGallery();

        assertEquals(1, changes.get());
        StorageVolume2 volume = (StorageVolume2) gallery.getFolderTree().getVolumes().get(0);
        assertEquals("external_primary", volume.getVolumeName());
        // The MediaStore told the volume's version and generation, so a reload can tell it unchanged.
        assertTrue(volume.isSameMediaStore(volume));
        Bucket camera = Host.bucket(gallery, "DCIM/Camera/");
        Bucket trips = Host.bucket(gallery, "Pictures/Trips/");
        assertEquals(3, gallery.getBucketCount(camera));
        assertEquals(1, gallery.getBucketCount(trips));
        assertEquals(List.of(3_000_000L, 2_000_000L, 1_000_000L), times(gallery.getBucketInfo(camera)));
        assertTrue(gallery.isLoaded());
        // The gallery's age counts from its newest item, five days after the epoch.
        int age = DateFormatter.toDayNumber(App.getCurrentTimeMillis()) - DateFormatter.toDayNumber(5 * 86_400_000L);
        assertEquals(String.valueOf(age), FirebaseAnalytics.getInstance(host.app).userProperties.get("gallery_age"));
    }
}
