/*
 * One Robolectric scenario drives the gallery model through an album's life against the host's
 * MediaStore: create it and move items in, rename it, delete one item, then reload. Each write or
 * delete first builds a pending intent and has the host consent to it, and only then makes the
 * matching model call.
 */
package app.gallery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.net.Uri;

import java.util.List;

import app.media.Bucket;
import app.media.MediaItem;
import co.norrolix.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import organize.AlbumOperation;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AlbumChangesTest {

    @Test
    public void albumIsCreatedFilledRenamedAndItsItemsDeletedAfterConsent() {
        Host host = new Host().grantMediaPermission();
        host.addPicture("DCIM/Camera/", "a.jpg", 1_000_000L);
        host.addPicture("DCIM/Camera/", "b.jpg", 2_000_000L);
        host.addPicture("Pictures/", "c.jpg", 3_000_000L);
        GalleryModel gallery = host.loadGallery();
        Bucket camera = Host.bucket(gallery, "DCIM/Camera/");
        List<MediaItem> cameraItems = gallery.getBucketInfo(camera).getItemsCopy();

        // Create an album and move the camera's items into it, after the write request's consent.
        Bucket album = gallery.findBucket("external_primary", "Holiday");
        gallery.updateBucket(album);
        // Consent to the write request returns the granted URIs, one per camera item.
        List<Uri> granted = host.mediaStore.consent(gallery.createWritePendingIntent(cameraItems));
        assertEquals(2, granted.size());
        assertTrue(gallery.addAssetsToBucket(cameraItems, album));
        assertEquals(2, gallery.getBucketCount(album));
        assertEquals(0, gallery.getBucketCount(camera));

        // Rename it: its items go to a new album and the old one is removed.
        AlbumOperation rename = App.getContainer().createAlbumOperation(album);
        // The name check ignores case, so "holiday" clashes with the existing Holiday album.
        assertFalse(rename.isNameAvailable("holiday"));
        assertTrue(rename.isNameAvailable("Trips"));
        rename.setName("Trips");
        assertTrue(rename.loadItems());
        host.mediaStore.consent(rename.createIntent());
        assertTrue(rename.canMove());
        Bucket trips = rename.getResult();
        // The renamed album keeps its parent folder: DCIM/Holiday/ becomes DCIM/Trips/, and the
        // old bucket is gone.
        assertEquals("DCIM/Trips/", trips.getRelativePath());
        assertEquals(2, gallery.getBucketCount(trips));
        assertNull(Host.bucket(gallery, "DCIM/Holiday/"));

        // Delete one item once the user agrees to the delete request.
        MediaItem first = gallery.getBucketInfo(trips).getItem(0);
        PendingIntent deleteRequest = gallery.createPendingIntent(List.of(first));
        host.mediaStore.consent(deleteRequest);
        // The count falls from 2 to 1 once the model removes the item, after the consent.
        gallery.removeAssets(List.of(first));
        assertEquals(1, gallery.getBucketCount(trips));

        // A new load from the MediaStore sees the same.
        GalleryModel reloaded = host.loadGallery();
        assertEquals(1, reloaded.getBucketCount(Host.bucket(reloaded, "DCIM/Trips/")));
        // The camera bucket, emptied by the move, is not listed after the reload.
        assertNull(Host.bucket(reloaded, "DCIM/Camera/"));
    }
}
