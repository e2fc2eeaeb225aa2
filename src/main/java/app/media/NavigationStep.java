/*
 * Mutable record describing one navigation action. The static factories set the type string and
 * only the fields that type uses. The is-methods compare that string, so a step created with new
 * and no type answers false to all of them.
 */
package app.media;

public class NavigationStep {

  public String type; // ADVANCE | UNADVANCE | JUMP | SORT | TRASH
  public String tag; // the feed
  public MediaItem item; // set only for SORT and TRASH.
  public Bucket fromBucket; // set only for SORT.
  public Bucket toBucket; // set only for SORT.
  /**
   * Here "blank" means 0, the default for an unset int field.
   */
  public int jumpToIndex; // always blank for everything other than JUMP
  public int previousIndex; // always blank for everything other than JUMP

  public static NavigationStep advance(String tag) {
    NavigationStep step = new NavigationStep();
    step.type = "ADVANCE";
    step.tag = tag;
    return step;
  }

  public static NavigationStep jump(String tag, int jumpToIndex, int previousIndex) {
    NavigationStep step = new NavigationStep();
    step.type = "JUMP";
    step.tag = tag;
    step.jumpToIndex = jumpToIndex;
    step.previousIndex = previousIndex;
    return step;
  }

  public static NavigationStep sort(
      String tag,
      MediaItem mediaItem,
      Bucket fromBucket,
      Bucket toBucket
  ) {
    // There is no equals override, so list removal such as sortSteps.remove in
    // NavigationHistory.pop matches only this same instance.
    NavigationStep step = new NavigationStep();
    step.type = "SORT";
    step.tag = tag;
    step.item = mediaItem;
    step.fromBucket = fromBucket;
    step.toBucket = toBucket;
    return step;
  }

  public static NavigationStep trash(String tag, MediaItem mediaItem) {
    NavigationStep step = new NavigationStep();
    step.type = "TRASH";
    step.tag = tag;
    step.item = mediaItem;
    return step;
  }

  public boolean isAdvance() {
    return "ADVANCE".equals(this.type);
  }

  public boolean isUnadvance() {
    return "UNADVANCE".equals(this.type);
  }

  public boolean isTrash() {
    return "TRASH".equals(this.type);
  }

  public boolean isSort() {
    return "SORT".equals(this.type);
  }

  public boolean isJump() {
    return "JUMP".equals(this.type);
  }

  /**
   * Unadvance steps carry only a type and a tag, like advance steps.
   */
  public static NavigationStep unadvance(String tag) {
    NavigationStep step = new NavigationStep();
    step.type = "UNADVANCE";
    step.tag = tag;
    return step;
  }
}
