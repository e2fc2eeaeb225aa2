/*
 * Identifies one media record by its content URI. It also carries the numeric row id as a decimal
 * string, the volume name, and a collection type that the factories set to "images" or "video".
 * Equality and hashing use only the URI string, so two ids with the same URI match whatever their
 * other fields hold.
 */
package app.media;

import android.net.Uri;

import java.io.Serializable;

public class MediaId implements Serializable  {

  /**
   * The URI is kept as a String: android.net.Uri implements Parcelable, not Serializable, so a Uri
   * field would not serialize.
   */
  private final String contentUriString;
  private final String numericId;
  private final String collectionType;
  private final String volumeName;

  public MediaId(Uri contentUriString, long numericId, String volumeName, String collectionType) {
    this.contentUriString = contentUriString.toString();
    this.numericId = Long.toString(numericId);
    this.collectionType = collectionType;
    this.volumeName = volumeName;
  }

  public static MediaId forImages(Uri contentUri, long numericId, String volumeName) {
    return new MediaId(contentUri, numericId, volumeName, "images");
  }

  public static MediaId forVideo(Uri contentUri, long numericId, String volumeName) {
    return new MediaId(contentUri, numericId, volumeName, "video");
  }


  /**
   * Parses the stored string anew on every call.
   */
  public Uri getContentUri() {
    return Uri.parse(contentUriString);
  }

  public String getNumericId() {
    return numericId;
  }

  public String getVolumeName() {
    return volumeName;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof MediaId)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      MediaId that = (MediaId) other;
      return this.contentUriString.equals(that.contentUriString);
    }
  }

  public boolean isImages() {
    return "images".equals(collectionType);
  }

  public boolean isVideo() {
    return "video".equals(collectionType);
  }

  @Override
  public int hashCode() {
    return this.contentUriString.hashCode();
  }

  @Override
  public String toString() {
    return com.google.common.base.MoreObjects
        .toStringHelper(this)
        .add("contentUriString", contentUriString)
        .add("numericId", numericId)
        .add("collectionType", collectionType)
        .add("volumeName", volumeName)
        .toString();
  }
}
