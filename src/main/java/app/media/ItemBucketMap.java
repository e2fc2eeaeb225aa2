/*
 * Maps each MediaItem to the Bucket it belongs to. Keys are matched by MediaItem equality, which
 * compares content URIs.
 */
package app.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemBucketMap {

  //#####################################################################################
  //# Properties
  //#####################################################################################
  private final Map itemBuckets = new HashMap<>();

  /**
   * Copies every entry of the given map through put. A key that is not a MediaItem, or a value
   * that is not a Bucket, throws ClassCastException.
   */
  public ItemBucketMap(Map mediaBuckets) {
    Set keys = mediaBuckets.keySet();
    for (Object mediaItem : keys) {
      this.put((MediaItem) mediaItem, (Bucket) mediaBuckets.get(mediaItem));
    }
  }


  //#####################################################################################
  //# Getters & Setters
  //#####################################################################################

  public void put(MediaItem key, Bucket value) {
    itemBuckets.put(key, value);
  }

  public Bucket get(MediaItem key) {
    return (Bucket) itemBuckets.get(key);
  }

  public void remove(MediaItem mediaItem) {
    itemBuckets.remove(mediaItem);
  }

  /**
   * Matching keys are gathered first and removed afterwards, because removing from the map while
   * iterating its keySet would throw ConcurrentModificationException. Every stored bucket must be
   * non-null, since equals is called on it.
   */
  public void removeBucket(Bucket bucket) {
    List itemsToBeRemoved = new ArrayList();
    for (MediaItem item : (Set<MediaItem>) itemBuckets.keySet()) {
      Bucket itemBucket = (Bucket) itemBuckets.get(item);
      if (itemBucket.equals(bucket)) {
        itemsToBeRemoved.add(item);
      }
    }
    for (Object item : itemsToBeRemoved) {
      itemBuckets.remove(item);
    }
  }

}
