package app.gallery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.Bucket;
import app.media.BucketList;
import app.media.SortedMediaList;
import app.media.StorageVolume2;
import co.norrolix.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class GalleryModelTest {

    static Bucket bucketNamed(GalleryModel gallery, String relativePath) {
        BucketList buckets = gallery.getAllBuckets();
        for (int i = 0; i < buckets.size(); i++) {
            if (buckets.get(i).getRelativePath().equals(relativePath)) return buckets.get(i);
        }
        return null;
    }

    static List<Long> times(SortedMediaList list) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) times.add(list.getItem(i).getInfo().getTimestamp());
        return times;
    }

    /** Loads the gallery from App's container and waits for the load to finish. */
    static GalleryModel load(Host host) {
        GalleryModel gallery = App.getDatabaseService();
        AtomicInteger loads = new AtomicInteger();
        gallery.loadAsync(host.app, result -> loads.incrementAndGet());
        Host.await(() -> loads.get() == 1);
        return gallery;
    }

    @Test
    public void galleryListsVolumesBucketsAndTheirItemsAndTellsListeners() {
        Host host = new Host().grantMediaPermission();
        host.addPicture("DCIM/Camera/", "a.jpg", 1_000_000L);
        host.addPicture("DCIM/Camera/", "b.jpg", 3_000_000L);
        host.addPicture("DCIM/Camera/", "c.jpg", 2_000_000L);
        host.addPicture("Pictures/Trips/", "d.jpg", 4_000_000L);
        AtomicInteger changes = new AtomicInteger();
        App.getDatabaseService().addListener((GalleryModelListener) changes::incrementAndGet);

        GalleryModel gallery = load(host);

        assertEquals(1, changes.get());
        StorageVolume2 volume = (StorageVolume2) gallery.getFolderTree().getVolumes().get(0);
        assertEquals("external_primary", volume.getVolumeName());
        Bucket camera = bucketNamed(gallery, "DCIM/Camera/");
        Bucket trips = bucketNamed(gallery, "Pictures/Trips/");
        assertEquals(3, gallery.getBucketCount(camera));
        assertEquals(1, gallery.getBucketCount(trips));
        assertEquals(List.of(3_000_000L, 2_000_000L, 1_000_000L), times(gallery.getBucketInfo(camera)));
        assertTrue(gallery.isLoaded());
    }
}
