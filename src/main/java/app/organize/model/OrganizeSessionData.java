/*
 * Holds one organize session's state. That state is the list of items still to review, rebuilt
 * from the current query, plus the user's decisions: trashed assets, per-asset bucket overrides,
 * kept assets and moved buckets. A NavigationHistory's position serves as the cursor. updateQuery
 * must run before anything reads itemList or selectionSet, because both stay null until the first
 * rebuildList. The record methods edit the list and push a NavigationStep; undo pops a step and,
 * for trash and sort steps, reinserts the item and drops the decision. rebuildList keeps the
 * cursor on the same asset where it can.
 */
package app.organize.model;

import app.media.Bucket;
import app.media.BucketList;
import app.media.CollectionKey;
import app.media.MediaItem;
import app.media.NavigationHistory;
import app.media.NavigationStep;
import app.media.SortOrder;
import app.media.SortedMediaList;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class OrganizeSessionData {
  /**
   * Copied from updateQuery's showAd flag; rebuildList inserts placeholder items only while it is
   * true.
   */
  boolean groupByChunk;
  private final CollectionKey ordering;
  /**
   * Any asset present as a key here is left out of the rebuilt list.
   */
  private final Map excludedAssets;
  private final Set keptAssets;
  private OrganizeItemList itemList;
  private NavigationHistory history;
  private SortedMediaList currentQuery;
  private BucketList currentKeys;
  private BucketList selectionSet;
  /**
   * rebuildList replaces this set with only the trashed assets still in the query, so trashes of
   * assets gone from the query are dropped.
   */
  private Set trashedAssets;
  private Set movedItems;
  /**
   * Maps each asset to its chosen bucket. Like trashedAssets, it is pruned on each rebuild to
   * assets still in the query.
   */
  private Map sortOverrides;

  public OrganizeSessionData(CollectionKey ordering) {
    this.ordering = ordering;
    this.currentQuery = null;
    this.currentKeys = null;
    this.sortOverrides = new HashMap();
    this.trashedAssets = new HashSet();
    this.movedItems = new HashSet();
    this.excludedAssets = new HashMap();
    this.keptAssets = new HashSet();
    this.history = new NavigationHistory();
  }

  /**
   * Reinserts the asset as a new item at the history position read after the pop, and removes its
   * override so getPendingCount drops by one.
   */
  private void undoSort(NavigationStep step) {
    OrganizeItem inserted = new OrganizeItem(step.item);
    int cursor = this.history.getPosition();
    this.itemList.insert(cursor, inserted);
    this.sortOverrides.remove(step.item);
  }

  /**
   * Camera orderings show newest first, so rebuildList reverses the query's items. Monthly and
   * folder orderings keep query order, as does any unlisted type, which also logs a warning.
   */
  private static SortOrder getSortDirection(CollectionKey ordering) {
    switch (ordering.getType()) {
      case CAMERA_ALL:
      case CAMERA_ON_THIS_DAY:
      case CAMERA_RECENT:
        return SortOrder.DESCENDING;
      case CAMERA_MONTHLY:
      case ALBUM_FOLDER:
      case PRIVATE_FOLDER:
        return SortOrder.ASCENDING;
    }
    Log.w("OrganizeInteractorData", "Unhandled display ordering");
    return SortOrder.ASCENDING;
  }

  private void undoTrash(NavigationStep step) {
    OrganizeItem inserted = new OrganizeItem(step.item);
    int cursor = this.history.getPosition();
    this.itemList.insert(cursor, inserted);
    this.trashedAssets.remove(step.item);
  }

  public boolean hasQuery() {
    return this.currentQuery != null;
  }

  /**
   * Compares against the full item count, placeholders included; moveToEnd produces exactly this
   * state.
   */
  public boolean isAtEnd() {
    int pending = this.history.getPosition();
    return pending >= this.itemList.getItemCount();
  }

  public void setCursor(int cursor) {
    this.history.addPendingDelta(cursor);
  }

  public void setAnchor(int position) {
    this.history.addPendingOffset(position);
  }

  /**
   * First records where the cursor was: at the end, on an item's asset, or else on the nearest
   * asset at or before it. Then it filters the query: kept and excluded assets are dropped,
   * trashed ones go only into the new trashed set, overridden ones go into the new override map,
   * and the rest become pending items. The cursor is restored in that order of preference, falling
   * back to position 0.
   */
  public void rebuildList() {
    OrganizeItemList oldItemList = this.itemList;
    MediaItem adjacentAsset = null;
    boolean wasAtEnd = false;
    MediaItem currentAsset = null;
    if (oldItemList != null) {
      if (isAtEnd()) {
        wasAtEnd = true;
      } else {
        int cursor = this.history.getPosition();
        OrganizeItem currentItem = this.itemList.getItem(cursor);
        currentAsset = currentItem.getAsset();
        adjacentAsset = this.itemList.findAssetAtOrBefore(cursor);
      }
    }
    List assets = this.currentQuery.getItemsCopy();
    SortOrder sortDir = getSortDirection(this.ordering);
    if (sortDir == SortOrder.DESCENDING) {
      Collections.reverse(assets);
    }
    ArrayList pendingAssets = new ArrayList();
    Set selectableBuckets = new HashSet(this.currentKeys.buckets);
    Map activeOverrides = new HashMap();
    Set deletedSet = new HashSet();
    Set movedBuckets = new HashSet(this.movedItems);
    for (MediaItem asset : (List<MediaItem>) assets) {
      if (this.keptAssets.contains(asset)) continue;
      if (this.excludedAssets.containsKey(asset)) continue;
      if (this.trashedAssets.contains(asset)) {
        deletedSet.add(asset);
        continue;
      }
      // An override whose bucket is not among the query's buckets makes that bucket selectable. An
      // override whose bucket is already there adds the bucket to the moved set instead.
      if (this.sortOverrides.containsKey(asset)) {
        Bucket targetBucket = (Bucket) this.sortOverrides.get(asset);
        activeOverrides.put(asset, targetBucket);
        if (!selectableBuckets.contains(targetBucket)) {
          selectableBuckets.add(targetBucket);
          continue;
        }
        movedBuckets.add(targetBucket);
        continue;
      }
      pendingAssets.add(asset);
    }
    // Buckets moved before this rebuild stay selectable even when the new album list lacks them.
    selectableBuckets.addAll(this.movedItems);
    List chunkedList = new ArrayList();
    int chunkCount = 0;
    // With ads enabled, a placeholder item follows every 20 assets
    for (MediaItem asset : (List<MediaItem>) pendingAssets) {
      // With chunking on and 45 pending assets, the result is 20 assets, a placeholder, 20 assets,
      // a placeholder and 5 assets, 47 items in all. No placeholder is added at the end of the
      // list.
      if (this.groupByChunk && chunkCount == 20) {
        chunkedList.add(new OrganizeItem());
        chunkCount = 0;
      }
      chunkedList.add(new OrganizeItem(asset));
      chunkCount++;
    }
    // State is swapped only after filtering, because the loop reads the old trashed, override and
    // moved sets.
    this.itemList = new OrganizeItemList(chunkedList);
    this.selectionSet = new BucketList(selectableBuckets);
    this.trashedAssets = deletedSet;
    this.sortOverrides = activeOverrides;
    this.movedItems = movedBuckets;
    if (wasAtEnd) {
      moveToEnd();
    } else if (currentAsset != null) {
      moveToAsset(currentAsset);
    } else if (adjacentAsset != null) {
      moveNearAsset(adjacentAsset);
    } else {
      this.history.resetTo(0);
    }
  }

  public void moveToEnd() {
    int itemCount = this.itemList.getItemCount();
    this.history.resetTo(itemCount);
  }

  public void moveToAsset(MediaItem asset) {
    int anchorIndex = this.itemList.findItemIndex(asset);
    if (anchorIndex == -1) {
      Log.w("OrganizeInteractorData", "session reset asset not found");
      anchorIndex = 0;
    }
    this.history.resetTo(anchorIndex);
  }

  /**
   * Looks up the asset's index, then the asset at or after that index, and uses that asset's index
   * when one is found. Otherwise the raw lookup result is used as the new position.
   */
  public void moveNearAsset(MediaItem asset) {
    if (asset == null) {
      this.history.resetTo(0);
      return;
    }
    int pendingRedo = this.itemList.findItemIndex(asset);
    MediaItem positionAsset = this.itemList.findAssetAtOrAfter(pendingRedo);
    if (positionAsset != null) {
      pendingRedo = this.itemList.findItemIndex(positionAsset);
    }
    this.history.resetTo(pendingRedo);
  }

  /**
   * Kept assets are taken out of the trash and skipped by every later rebuild. The history is
   * cleared before the rebuild.
   */
  public void keepItems(List assets) {
    this.trashedAssets.removeAll(assets);
    this.keptAssets.addAll(assets);
    this.history.clear();
    rebuildList();
  }

  /**
   * Restores only assets that are both trashed and in the given list; the rebuild turns them back
   * into pending items.
   */
  public void restoreItems(List slot) {
    List pendingUndo
            = (List) this.trashedAssets
            .stream()
            .filter(asset -> slot.contains(asset))
            .collect(Collectors.toList());
    this.trashedAssets.removeAll(pendingUndo);
    rebuildList();
  }

  /**
   * Returns null with a warning when nothing is popped. Advance, unadvance and jump steps come
   * back unchanged for the caller to handle; trash and sort steps are reversed here first.
   */
  public NavigationStep undo() {
    NavigationStep step = this.history.pop();
    if (step == null) {
      Log.w("OrganizeInteractorData", "undo() called when no last action was popped");
      return null;
    }
    if (step.isAdvance()
            || step.isUnadvance()
            || step.isJump()) {
      return step;
    }
    if (step.isTrash()) {
      undoTrash(step);
      return step;
    }
    if (step.isSort()) {
      undoSort(step);
      return step;
    }
    return step;
  }

  /**
   * Rebuilds only when the new query is not equal to the stored one, and returns whether it did.
   * An equal query leaves the list, the album keys and groupByChunk untouched, even if showAd
   * changed.
   */
  public boolean updateQuery(
          SortedMediaList assetGroup, BucketList albumGroup, boolean showAd) {
    if (!assetGroup.equals(this.currentQuery)) {
      this.groupByChunk = showAd;
      this.currentQuery = assetGroup.copy();
      this.currentKeys = albumGroup.copy();
      rebuildList();
      return true;
    }
    return false;
  }

  public void recordMoved(Bucket bucket) {
    this.movedItems.add(bucket);
    this.selectionSet.add(bucket);
  }

  /**
   * Rejects the session's own collection bucket and the bucket the asset is already in.
   */
  public boolean isValidTarget(Bucket selection, Bucket sourceBucket) {
    if (selection.equals(this.ordering.getBucket())) {
      return false;
    }
    return !selection.equals(sourceBucket);
  }

  public void recordNext() {
    NavigationStep record = NavigationStep.advance("");
    this.history.push(record);
  }

  /**
   * A jump step stores the current position and the target index. A target asset not in the list
   * logs an error and records nothing.
   */
  public void recordJump(MediaItem targetAsset) {
    int cursor = getCursor();
    int targetIdx = this.itemList.findItemIndex(targetAsset);
    if (targetIdx == -1) {
      Log.e("OrganizeInteractorData", "doJump() could not find item to jump to (no asset found)");
      return;
    }
    NavigationStep step = NavigationStep.jump("", cursor, targetIdx);
    this.history.push(step);
  }

  /**
   * Only an asset item at the cursor can be sorted. The item is removed from the list, its
   * override is stored, and the step keeps both buckets so undoSort can reverse it.
   */
  public void recordSort(Bucket previous, Bucket selection) {
    int cursor = this.history.getPosition();
    if (!this.itemList.hasAssetAt(cursor)) {
      Log.e("OrganizeInteractorData", "doSort() called on item that is not asset");
      return;
    }
    OrganizeItem item = this.itemList.removeItem(cursor);
    this.sortOverrides.put(item.getAsset(), selection);
    NavigationStep step = NavigationStep.sort("", item.getAsset(), previous, selection);
    this.history.push(step);
  }

  /**
   * Mirrors recordSort but adds the asset to the trashed set, which undoTrash later reverses.
   */
  public void recordTrash() {
    int cursor = this.history.getPosition();
    if (!this.itemList.hasAssetAt(cursor)) {
      Log.e("OrganizeInteractorData", "doTrash() called on item that is not asset");
      return;
    }
    OrganizeItem item = this.itemList.removeItem(cursor);
    this.trashedAssets.add(item.getAsset());
    NavigationStep step = NavigationStep.trash("", item.getAsset());
    this.history.push(step);
  }

  public void recordSkip() {
    NavigationStep step = NavigationStep.unadvance("");
    this.history.push(step);
  }

  /**
   * Counts the decisions to commit. For example, 2 trashed assets plus 3 overridden assets give 5.
   */
  public int getPendingCount() {
    return this.trashedAssets.size()
            + this.sortOverrides.size();
  }

  public MediaItem getAssetAt(int index) {
    return this.itemList.getAsset(index);
  }

  /**
   * Counts assets only, whereas isAtEnd and getItemAt use the item count including placeholders.
   * Returns 0 before the first rebuild.
   */
  public int getItemCount() {
    OrganizeItemList itemList = this.itemList;
    if (itemList == null) return 0;
    return itemList.getAssetCount();
  }

  public int getHistorySize() {
    return this.history.getPendingDelta();
  }

  public int getAssetIndex(MediaItem asset) {
    OrganizeItemList itemList = this.itemList;
    if (itemList == null) return -1;
    return itemList.indexOfAsset(asset);
  }

  public int getRedoCount() {
    return this.history.getPendingOffset();
  }

  public BucketList getSelectionSet() {
    return this.selectionSet;
  }

  public OrganizeItem getCurrentItem() {
    return getItemAt(this.history.getPosition());
  }

  public int getCursor() {
    return this.history.getPosition();
  }

  /**
   * Returns null for a negative index, before the first rebuild, or past the last item, so callers
   * need no bounds check.
   */
  public OrganizeItem getItemAt(int index) {
    if (index < 0) return null;
    OrganizeItemList itemList = this.itemList;
    if (itemList == null) return null;
    if (index >= itemList.getItemCount()) return null;
    return this.itemList.getItem(index);
  }

  /**
   * Returns a new map, so callers that change the result do not change the session's overrides.
   */
  public HashMap getSortOverrides() {
    return new HashMap(this.sortOverrides);
  }

  public ArrayList getTrashedItems() {
    return new ArrayList(this.trashedAssets);
  }

  public int getTrashedCount() {
    Set<MediaItem> list = this.trashedAssets;
    if (list == null) {
      return 0;
    }
    return list.size();
  }

  public int getSortOverrideCount() {
    Map<MediaItem, Bucket> list = this.sortOverrides;
    if (list == null) {
      return 0;
    }
    return list.size();
  }

  /**
   * Counts the overridden assets whose target equals the bucket; for example, 3 when three assets
   * were sorted into it.
   */
  public int countInAlbum(Bucket bucket) {
    int count = 0;
    for (MediaItem asset : (Set<MediaItem>) this.sortOverrides.keySet()) {
      Bucket assetBucket = (Bucket) this.sortOverrides.get(asset);
      if (assetBucket.equals(bucket)) {
        ++count;
      }
    }
    return count;
  }

  public int getUndoCount() {
    return this.history.size();
  }

  public int countSelected(Bucket bucket) {
    return this.selectionSet.indexOf(bucket);
  }
}
