/*
 * Keeps organize items in order alongside a second list of just their non-null assets, so callers
 * can index by item position or by asset position. insert and removeItem change both lists and
 * then call logComparison, which rebuilds the assets from items and logs whether the two match.
 * The find methods scan items by position to find nearby assets or the item index of an asset.
 */
package app.organize.model;

import android.util.Log;

import app.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class OrganizeItemList {
    private final List<OrganizeItem> items;
    /**
     * Invariant: equals the non-null assets of items, in item order.
     */
    private final List<MediaItem> assets;

    /**
     * Copies input, so later changes to the caller's list do not reach this one; null input gives
     * empty lists.
     */
    public OrganizeItemList(List<OrganizeItem> input) {
        List<MediaItem> retrieved = new ArrayList<>();

        if (input != null) {
            this.items = new ArrayList<>(input);
            for (OrganizeItem item : input) {
                MediaItem maybeAsset = item.getAsset();
                if (maybeAsset != null) {
                    retrieved.add(maybeAsset);
                }
            }
        } else {
            this.items = new ArrayList<>();
        }

        this.assets = retrieved;
    }

    private void logComparison() {
        List<MediaItem> retrieved = new ArrayList<>();
        for (OrganizeItem item : this.items) {
            MediaItem maybeAsset = item.getAsset();
            if (maybeAsset != null) {
                retrieved.add(maybeAsset);
            }
        }

        if (retrieved.equals(this.assets)) {
            Log.d("OrganizeItemList", "Item and Asset List SAME!");
        }
        else {
            Log.d("OrganizeItemList", "Item and Asset List DIFFERENT!");
        }
    }

    public void insert(int itemIndex, OrganizeItem newItem) {
        if (items.size() == itemIndex) {
            items.add(newItem);
            if (newItem.getAsset() != null) {
                assets.add(newItem.getAsset());
            }
            logComparison();
            return;
        }

        // If the displaced item has no asset, the next asset after it marks where the new asset
        // goes: for items [A, P, B], inserting C at 1 puts C before B, giving assets [A, C, B] and
        // items [A, C, P, B]; with no later asset, the new asset is appended.
        OrganizeItem itemToShift = items.get(itemIndex);
        MediaItem assetToShift = itemToShift.getAsset() != null ?
                itemToShift.getAsset() :
                findAssetAtOrAfter(itemIndex);

        if (newItem.getAsset() != null) {
            if (assetToShift != null) {
                int assetshiftIndex = indexOfAsset(assetToShift);
                assets.add(assetshiftIndex, newItem.getAsset());
            } else {
                assets.add(newItem.getAsset());
            }
        }

        items.add(itemIndex, newItem);

        // Debug
        logComparison();
    }

    /**
     * A start past the end is clamped to the last item and the scan runs downward, including the
     * start; a negative start or an empty list returns null. For example, items [A, P, P] from 5
     * start at 2 and return A.
     */
    public MediaItem findAssetAtOrBefore(int startFromIndex) {
        if (items.size() == 0) {
            return null;
        }

        if (startFromIndex >= items.size()) {
            startFromIndex = items.size() - 1;
        }

        for (int pos = startFromIndex; pos >= 0; --pos) {
            MediaItem maybeAsset = items.get(pos).getAsset();
            if (maybeAsset != null) {
                return maybeAsset;
            }
        }

        return null;
    }

    /**
     * Checks only the items after startFromIndex, never the one at it; from the last index it
     * returns null, and from -1 it starts at 0.
     */
    public MediaItem findAssetAtOrAfter(int startFromIndex) {
        MediaItem result = null;
        int pos = startFromIndex;

        // Scans the items following startFromIndex
        while (result == null && pos + 1 < items.size()) {
            pos++;
            result = items.get(pos).getAsset();
        }

        return result;
    }

    public MediaItem getAsset(int assetIndex) {
        return assets.get(assetIndex);
    }

    public int getAssetCount() {
        return assets.size();
    }

    public int indexOfAsset(MediaItem assetToIndex) {
        return assets.indexOf(assetToIndex);
    }

    public OrganizeItem getItem(int itemIndex) {
        return items.get(itemIndex);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the first item whose asset equals the argument, or -1; placeholders are skipped, and
     * a null argument never matches.
     */
    public int findItemIndex(MediaItem assetToIndex) {
        for (int i = 0; i < items.size(); ++i) {
            OrganizeItem item = items.get(i);

            if (item.getAsset() == null) {
                continue;
            }

            if (item.getAsset().equals(assetToIndex)) {
                return i;
            }
        }

        return -1;
    }

    public boolean hasAssetAt(int itemIndex) {
        return !(itemIndex < 0) && !(itemIndex >= items.size()) && items.get(itemIndex).getAsset() != null;
    }

    /**
     * Removes the first asset equal to the removed item's asset; an out-of-range index throws
     * IndexOutOfBoundsException before either list changes.
     */
    public OrganizeItem removeItem(int itemIndex) {
        OrganizeItem itemToRemove = items.remove(itemIndex);
        MediaItem assetToRemove = itemToRemove.getAsset();

        if (assetToRemove != null) {
            assets.remove(assetToRemove);
        }

        // Debug
        logComparison();

        return itemToRemove;
    }
}
