/*
 * Value object pairing a storage volume name with a relative folder path. Two identifiers are
 * equal only when both strings match. Bucket delegates its equality, hashing and same-bucket check
 * to this class.
 */
package app.media;

import java.io.Serializable;

public class BucketIdentifier
    implements Serializable
{
  private final String volumeName;
  private final String relativePath;

  public BucketIdentifier(String volumeName, String relativePath) {
    this.volumeName = volumeName;
    this.relativePath = relativePath;
  }

  //#####################################################################################
  //# Getters
  //#####################################################################################
  public String getRelativePath() {
    return relativePath;
  }

  public String getVolumeName() {
    return volumeName;
  }

  //#####################################################################################
  //# Object Methods
  //#####################################################################################
  @Override
  public boolean equals(Object other) {
    // Both fields must be non-null for equals, because they are dereferenced without checks;
    // instanceof also accepts subclasses.
    if (this == other) {
      return true;
    } else if (!(other instanceof BucketIdentifier)) {
      return false;
    } else {
      BucketIdentifier that = (BucketIdentifier) other;
      boolean sameVolume = this.volumeName.equals(that.volumeName);
      boolean sameBucket = this.relativePath.equals(that.relativePath);
      return sameVolume && sameBucket;
    }
  }

  @Override
  public int hashCode() {
    // The hash comes from one joined string: volume "external_primary" with path "DCIM/" hashes
    // "external_primary/DCIM/". Equal identifiers always build the same string.
    String key = volumeName + "/" + relativePath;
    return key.hashCode();
  }

  @Override
  public String toString() {
    return com.google.common.base.MoreObjects.toStringHelper(this)
        .add("volumeName", volumeName)
        .add("relativePath", relativePath)
        .toString();
  }

}
