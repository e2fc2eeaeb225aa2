/*
 * Keeps MediaItems in ascending storage order (timestamp, then numeric id) and applies the
 * SortOrder only when reading: getItem and getSortedItems reverse the order for DESCENDING. add
 * re-sorts the whole list. The copy methods return new lists, so changes to them leave storage
 * untouched.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortedMediaList
{

  //#####################################################################################
  //# Properties
  //#####################################################################################
  private final List items;
  private SortOrder sortOrder;


  //#####################################################################################
  //# Constructor
  //#####################################################################################
  public SortedMediaList() {
    this.items = new ArrayList<>();
    this.sortOrder = SortOrder.ASCENDING;
  }
  public SortedMediaList(SortOrder sortOrder) {
    this.items = new ArrayList<>();
    this.sortOrder = sortOrder;
  }
  /**
   * Uses the given list as storage without copying or sorting it, so it must already be ascending
   * for getItem to read in order.
   */
  public SortedMediaList(List items, SortOrder sortOrder) {
    this.items = items;
    this.sortOrder = sortOrder;
  }


  public SortedMediaList copy() {
    return new SortedMediaList(new ArrayList<>(this.items), this.sortOrder);
  }


  //#####################################################################################
  //# Public Methods
  //#####################################################################################
  public int size() {
    return items.size();
  }

  public MediaItem getItem(int index) {
    if (sortOrder == SortOrder.ASCENDING) {
      return (MediaItem) items.get(index);
    } else {
      // Descending reads count from the end: with 5 items, index 0 returns element 4 and index 4
      // returns element 0.
      return (MediaItem) items.get(items.size() - index - 1);
    }
  }

  public void add(MediaItem mediaItem) {
    items.add(mediaItem);
    Collections.sort(items);
  }

  /**
   * Returns storage (ascending) order regardless of sortOrder.
   */
  public List getItemsCopy() {
    List copy = new ArrayList<>();
    copy.addAll(items);
    return copy;
  }

  public List getSortedItems() {
    List copy = new ArrayList<>();
    copy.addAll(items);
    if (sortOrder == SortOrder.DESCENDING) {
      Collections.reverse(copy);
    }
    return copy;
  }

  @Override
  public boolean equals(Object other) {
    // Compares the stored items only, so two lists with opposite sortOrder but the same items are
    // equal.
    if (other == null) {
      return false;
    } else if (other instanceof SortedMediaList) {
      SortedMediaList otherMediaList = (SortedMediaList) other;
      return items.equals(otherMediaList.items);
    } else {
      return false;
    }
  }

  public void remove(MediaItem mediaItem) {
    items.remove(mediaItem);
  }
}
