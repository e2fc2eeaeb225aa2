/*
 * Holds buckets in the order defined by Bucket.compareTo. Both the collection constructor and add
 * sort the list. The buckets field is public, so anything written to it directly is not re-sorted.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BucketList {

  //#####################################################################################
  //# Properties
  //#####################################################################################
  public List buckets = new ArrayList();


  //#####################################################################################
  //# Constructor
  //#####################################################################################
  public BucketList() {}
  /**
   * The input is copied before sorting, so the caller's collection is not reordered.
   */
  public BucketList(Collection mediaBuckets) {
    List mediaBucketList = new ArrayList<>(mediaBuckets);
    Collections.sort(mediaBucketList);
    this.buckets = mediaBucketList;
  }


  /**
   * Goes through the sorting constructor, which gives a new list object holding the same Bucket
   * references.
   */
  public BucketList copy() {
    return new BucketList(buckets);
  }

  //#####################################################################################
  //# Public Methods
  //#####################################################################################
  public Bucket get(int index) {
    return (Bucket) buckets.get(index);
  }

  public int indexOf(Bucket mediaBucket) {
    return buckets.indexOf(mediaBucket);
  }

  /**
   * Order-sensitive list comparison using Bucket.equals, which means an identifier match at each
   * position.
   */
  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    } else if (other instanceof BucketList) {
      BucketList that = (BucketList) other;
      return this.buckets.equals(that.buckets);
      } else {
      return false;
    }
  }

  public void remove(Bucket mediaBucket) {
    buckets.remove(mediaBucket);
  }

  public void add(Bucket mediaBucket) {
    buckets.add(mediaBucket);
    Collections.sort(buckets);
  }

  public int indexOfMatch(Bucket mediaBucket) {
    int index = 0;
    for (Object bucket : buckets) {
      if (bucket.equals(mediaBucket)) {
        return index;
      }
      index++;
    }
    return -1;
  }

  public int size() {
    return buckets.size();
  }
}
