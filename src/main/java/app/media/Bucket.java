/*
 * Represents a media folder on a storage volume. It is identified by a BucketIdentifier (volume
 * name plus relative path) and carries a BucketInfo path. Equality and hashing depend only on the
 * identifier, so the info path and the hidden flag never affect set or map membership. compareTo
 * delegates to compareBuckets, which is the order BucketList sorts by. isChildOf and isRoot answer
 * hierarchy questions from the relative path and volume alone.
 */
package app.media;

import android.os.Environment;

import java.io.Serializable;

public class Bucket
    implements Comparable, Serializable
{

  /**
   * Standard directory names copied from android.os.Environment.
   */
  public static final String DCIM_DIRECTORY      = Environment.DIRECTORY_DCIM;
  public static final String DOCUMENTS_DIRECTORY = Environment.DIRECTORY_DOCUMENTS;
  public static final String DOWNLOADS_DIRECTORY = Environment.DIRECTORY_DOWNLOADS;
  public static final String PICTURES_DIRECTORY  = Environment.DIRECTORY_PICTURES;
  public static final String SCREENSHOTS_DIRECTORY  = Environment.DIRECTORY_SCREENSHOTS;
  

  //#####################################################################################
  //# Properties
  //#####################################################################################
  private final BucketIdentifier identifier;
  private final BucketInfo info;
  private final boolean hidden;

  /**
   * The two-argument form leaves hidden false.
   */
  public Bucket(BucketIdentifier identifier, BucketInfo info) {
    this.identifier = identifier;
    this.info = info;
    this.hidden = false;
  }

  public Bucket(BucketIdentifier identifier, BucketInfo info, boolean hidden) {
    this.identifier = identifier;
    this.info = info;
    this.hidden = hidden;
  }


  //#####################################################################################
  // Comparator Interface
  //#####################################################################################
  @Override
  public int compareTo(Object o) {
    // Throws ClassCastException for an argument that is not a Bucket; the ordering rules are in
    // compareBuckets.
    return compareBuckets((Bucket) o);
  }

  //#####################################################################################
  //# Object Methods
  //#####################################################################################
  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    } else if (this == other) {
      return true;
    } else if (this.getClass() != other.getClass()) {
      return false;
    } else {
      Bucket that = (Bucket) other;
      BucketIdentifier otherIdentifier = that.identifier;
      return identifier.equals(otherIdentifier);
    }
  }

  @Override
  public int hashCode() {
    return identifier.hashCode();
  }

  //#####################################################################################
  //# Public Methods
  //#####################################################################################
  public int compareBuckets(Bucket otherBucket) {
    // Ordering keys, in turn: an identical identifier gives 0, then the BucketInfo path, then the
    // volume name with "external_primary" first, then root buckets first, then fewer slashes in
    // the relative path, then the relative path string itself.
    if (identifier.equals(otherBucket.getIdentifier())) {
      // Same bucket
      return 0;
    }
    String thisPath = this.getPath();
    String otherPath = otherBucket.getPath();
    if (!thisPath.equals(otherPath)) {
      return thisPath.compareTo(otherPath);
    }
    String thisVolumeName = this.getVolumeName();
    String otherVolumeName = otherBucket.getVolumeName();
    if (!thisVolumeName.equals(otherVolumeName)) {
      // The primary external volume sorts before any other volume; other volume pairs fall back to
      // plain string order.
      if (thisVolumeName.equals("external_primary")) {
        return -1;
      } else if (otherVolumeName.equals("external_primary")) {
        return 1;
      } else {
        return thisVolumeName.compareTo(otherVolumeName);
      }
    }
    boolean thisIsRoot = this.isRoot();
    boolean otherIsRoot = otherBucket.isRoot();
    if (thisIsRoot && otherIsRoot) {
      return 0;
    } else if (thisIsRoot) {
      return -1;
    } else if (otherIsRoot) {
      return 1;
    }
    String thisRelativePath = this.getRelativePath();
    String otherRelativePath = otherBucket.getRelativePath();
    // Slash count measures folder depth by deleting every "/" and comparing lengths. For example,
    // "DCIM/Camera/" has 2 and "DCIM/" has 1, so "DCIM/" sorts first; only equal depths fall
    // through to string comparison.
    int thisSlashCount = thisRelativePath.length() - thisRelativePath.replace("/", "").length();
    int otherSlashCount = otherRelativePath.length() - otherRelativePath.replace("/", "").length();
    if (thisSlashCount < otherSlashCount) {
      return -1;
    } else if (thisSlashCount > otherSlashCount) {
      return 1;
    } else {
      return thisRelativePath.compareTo(otherRelativePath);
    }
  }

  //#####################################################################################
  //# Getters
  //#####################################################################################
  public String getPath() {
    return info.getPath();
  }

  public BucketIdentifier getIdentifier() {
    return identifier;
  }

  public String getRelativePath() {
    return identifier.getRelativePath();
  }

  public String getVolumeName() {
    return identifier.getVolumeName();
  }

  /**
   * A bucket is never its own child, and the volumes must match. A root parent accepts any other
   * bucket on its volume. Otherwise the test is a plain string prefix, so "DCIM/Camera/" is a
   * child of "DCIM/".
   */
  public boolean isChildOf(Bucket mediaBucket) {
    if (this.equals(mediaBucket)) {
      return false;
    }
    String otherVolumeName = mediaBucket.getVolumeName();
    if (!this.getVolumeName().equals(otherVolumeName)) {
      return false;
    }
    String otherRelativePath = mediaBucket.getRelativePath();
    String thisRelativePath = getRelativePath();
    if (thisRelativePath.equals(otherRelativePath)) {
      return false;
    }
    if (mediaBucket.isRoot()) {
      return true;
    }
    return thisRelativePath.startsWith(otherRelativePath);
  }

  /**
   * Root means the relative path is exactly "/"; a null path yields false rather than throwing.
   */
  public boolean isRoot() {
    return "/".equals(identifier.getRelativePath());
  }

  //#####################################################################################
  //# toString()
  //#####################################################################################
  @Override
  public String toString() {
    return com.google.common.base.MoreObjects
        .toStringHelper(this)
        .add("bucketIdentifier", identifier)
        .add("bucketInfo", info)
        .toString();
  }
}
