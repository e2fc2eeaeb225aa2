/*
 * Holds the path string that Bucket uses as its first sort key.
 */
package app.media;

import java.io.Serializable;

public class BucketInfo
    implements Serializable {
  private final String path;

  public BucketInfo(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

}
