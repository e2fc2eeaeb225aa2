/*
 * Keeps a many-to-many link graph between buckets in two maps. forwardLinks maps a source to the
 * buckets it links to, and reverseLinks maps a target to the buckets linking to it. link updates
 * both sides, while unlink removes a bucket only in its role as a target.
 */
package app.media;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BucketLinks {

  private Map forwardLinks = new HashMap();
  private Map reverseLinks = new HashMap();

  public void link(Bucket source, Bucket target) {
    // Link the two buckets.
    Set sources = (Set)forwardLinks.get(source);
    if (sources == null) {
      sources = new HashSet();
      forwardLinks.put(source, sources);
    }
    sources.add(target);
    Set targets = (Set)reverseLinks.get(target);
    if (targets == null) {
      targets = new HashSet();
      reverseLinks.put(target, targets);
    }
    targets.add(source);
  }

  /**
   * Returns the live internal set when one exists, so changes to it alter the links; an unknown
   * target gets a new empty set.
   */
  public Set getLinkedFrom(Bucket target) {
    Set linkedFrom = (Set)reverseLinks.get(target);
    if (linkedFrom == null) {
      return new HashSet();
    } else {
      return linkedFrom;
    }
  }

  public void unlink(Bucket bucket) {
    Set linkedFrom = (Set)reverseLinks.get(bucket);
    if (linkedFrom != null) {
      for (Object key : linkedFrom) {
        Set linkedTo = (Set)forwardLinks.get(key);
        if (linkedTo != null) {
          linkedTo.remove(bucket);
        }
      }
    }
    reverseLinks.remove(bucket);
  }
}
