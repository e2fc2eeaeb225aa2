/*
 * Checks the ordering and nesting rules of buckets built directly from a volume name, a relative
 * path and a file path, with no MediaStore involved.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the gallery orders and nests its buckets (folders). */
@RunWith(RobolectricTestRunner.class)
public class BucketOrderTest {

  private static Bucket bucket(String volume, String relativePath, String path) {
    return new Bucket(new BucketIdentifier(volume, relativePath), new BucketInfo(path));
  }

  @Test
  public void bucketListSortsByPathThenPrimaryVolumeThenRootThenDepth() {
    Bucket sdCamera = bucket("1234-abcd", "DCIM/", "/storage/DCIM");
    Bucket primaryCamera = bucket("external_primary", "DCIM/", "/storage/DCIM");
    Bucket primaryRoot = bucket("external_primary", "/", "/storage");
    Bucket deep = bucket("external_primary", "a/b/", "/storage/x");
    Bucket shallow = bucket("external_primary", "z/", "/storage/x");

    BucketList list = new BucketList(Arrays.asList(sdCamera, shallow, deep, primaryCamera, primaryRoot));

    // Path decides first: /storage, then /storage/DCIM, then /storage/x. On a tie the primary
    // volume wins. At equal path and volume the shallower relative path wins, so z/ comes before
    // a/b/.
    assertEquals(Arrays.asList(primaryRoot, primaryCamera, sdCamera, shallow, deep), list.buckets);
    list.add(bucket("external_primary", "Pictures/", "/storage/Pictures"));
    // Its path, /storage/Pictures, sorts between /storage/DCIM and /storage/x, so it lands at
    // index 3, after the root and both DCIM entries.
    assertEquals("Pictures/", list.get(3).getRelativePath());
    // No bucket matches when the volume differs, even with the same relative path.
    assertEquals(-1, list.indexOfMatch(bucket("other", "DCIM/", "/storage/DCIM")));
  }

  @Test
  public void bucketsNestByRelativePathOnTheSameVolumeOnly() {
    Bucket root = bucket("external_primary", "/", "/storage");
    Bucket dcim = bucket("external_primary", "DCIM/", "/storage/DCIM");
    Bucket camera = bucket("external_primary", "DCIM/Camera/", "/storage/DCIM/Camera");
    Bucket sdCamera = bucket("1234-abcd", "DCIM/Camera/", "/sd/DCIM/Camera");

    assertTrue(camera.isChildOf(dcim));
    assertTrue(dcim.isChildOf(root));
    assertFalse(dcim.isChildOf(camera));
    assertFalse(sdCamera.isChildOf(dcim));
    assertFalse(root.isChildOf(root));
    // Equality looks at volume and relative path only; the file path differs here.
    assertEquals(camera, bucket("external_primary", "DCIM/Camera/", "elsewhere"));
  }
}
