/*
 * Pairs a MediaId with its MediaMetadata. Equality and hashing come from the MediaId, that is, the
 * content URI. Natural ordering comes from the metadata timestamp, with the numeric id as
 * tie-breaker, and SortedMediaList sorts by this order.
 */
package app.media;

import android.net.Uri;

import java.io.Serializable;

public class MediaItem
    implements Comparable, Serializable
{

  //#####################################################################################
  //# Properties
  //#####################################################################################
  private final MediaId identifier;
  private final MediaMetadata info;

  public MediaItem(MediaId mediaId, MediaMetadata meta) {
    this.identifier = mediaId;
    this.info = meta;
  }


  //#####################################################################################
  //# Comparable Interface
  //#####################################################################################
  @Override
  public int compareTo(Object o) {
    return compareByTime((MediaItem) o);
  }


  //#####################################################################################
  //# Public Methods
  //#####################################################################################
  public int compareByTime(MediaItem mediaItem) {
    // Timestamps are unboxed for the comparison, so a null timestamp on either item throws
    // NullPointerException.
    Long thisTime = info.getTimestamp();
    Long thatTime = mediaItem.info.getTimestamp();
    if (thisTime < thatTime) {
      return -1;
    } else if (thisTime > thatTime) {
      return 1;
    } else {
      // The tie-break compares numeric ids as strings, so "10" sorts before "9". An image and a
      // video with equal timestamps and equal numeric ids compare as 0, even though equals, which
      // compares URIs, is false.
      return getNumericId().compareTo(mediaItem.getNumericId());
    }
  }

  @Override
  public boolean equals(Object other) {
    // instanceof rejects null and accepts subclasses before the identity check runs.
    if (!(other instanceof MediaItem)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      MediaItem that = (MediaItem) other;
      return identifier.equals(that.identifier);
    }
  }

  @Override
  public int hashCode() {
    return identifier.hashCode();
  }


  //#####################################################################################
  //# Getters
  //#####################################################################################
  public Uri getContentUri() {
    return identifier.getContentUri();
  }

  public MediaId getIdentifier() {
    return identifier;
  }

  public MediaMetadata getInfo() {
    return info;
  }

  public String getNumericId() {
    //  The numeric identifier of this media, as a string
    return identifier.getNumericId();
  }

  public String getVolumeName() {
    return identifier.getVolumeName();
  }

  /**
   * The image or video kind comes from the MediaId collection type string set by its factory.
   */
  public boolean isImage() {
    return getIdentifier().isImages();
  }

  public boolean isVideo() {
    return getIdentifier().isVideo();
  }

  //#####################################################################################
  //# toString()
  //#####################################################################################
  @Override
  public String toString() {
    return com.google.common.base.MoreObjects.toStringHelper(this)
        .add("identifier", identifier)
        .add("info", info)
        .toString();
  }
}
