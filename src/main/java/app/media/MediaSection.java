/*
 * Groups a titled list of items with the CollectionKey it was built for and an extras map. The
 * list and map references are stored and returned as given, so later changes by the caller or a
 * reader show through.
 */
package app.media;

import java.util.List;
import java.util.Map;

public class MediaSection {

  private final CollectionKey collectionKey;
  private final String title;
  private final List items;
  private final Map extras;


  public MediaSection(String title, CollectionKey collectionKey, List items, Map extras) {
    this.title = title;
    this.collectionKey = collectionKey;
    this.items = items;
    this.extras = extras;
  }


  //#####################################################################################
  //# Getters
  //#####################################################################################
  public CollectionKey getCollectionKey() {
    return collectionKey;
  }
  public List getItems() {
    return items;
  }
  public Map getExtras() {
    return extras;
  }
  public String getTitle() {
    return title;
  }
}
