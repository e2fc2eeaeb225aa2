/*
 * Groups media storage data for the gallery. groupByBucket maps each media volume to the standard
 * buckets it contains, and buildMediaCollection turns that map into BucketLinks links. Other
 * helpers derive day and month collection keys from millisecond timestamps using the default
 * calendar, compare two volume sets including their media store identity, and write year, month
 * and day into metadata. Months passed on are 1-based throughout.
 */
package app.util2;

import app.media.Bucket;
import app.media.BucketLinks;
import app.media.CollectionKey;
import app.media.DirectoryVolume;
import app.media.MediaItem;
import app.media.MediaMetadata;
import app.media.StorageVolume2;
import app.media.VolumeGroup;

import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class GalleryUtil {

    public static BucketLinks buildMediaCollection(Map<DirectoryVolume, Set<Bucket>> groupedByMediaVolume) {
        // Links every bucket to its volume key; a volume with an empty set adds no links.
        final BucketLinks mediaCollection = new BucketLinks();
        for (Map.Entry<DirectoryVolume, Set<Bucket>> entry : groupedByMediaVolume.entrySet()) {
            DirectoryVolume mediaVolume = entry.getKey();
            Set<Bucket> buckets = entry.getValue();
            for (Bucket bucket : buckets) {
                mediaCollection.link(mediaVolume, bucket);
            }
        }
        return mediaCollection;
    }

    public static Map<DirectoryVolume, Set<Bucket>> groupByBucket(Map<String, VolumeGroup> volumes, Set<Bucket> standardBuckets) {

        // We build a <storage volume> to <media volumes> mapping
        final Map<String, List<DirectoryVolume>> storage = new HashMap<>();
        // Maps each storage volume name to its media volumes, so the loop below can look up
        // candidates by each bucket's volume name.
        for (Map.Entry<String, VolumeGroup> e : volumes.entrySet()) {
            storage.put(e.getKey(), e.getValue().getAllVolumes());
        }

        // We build a <media volume> to <standard buckets> mapping
        final Map<DirectoryVolume, Set<Bucket>> map = new HashMap<>();
        for (Bucket bucket : standardBuckets) {

            // A <storage volume> can be represented by one or more
            // <media volumes> so for each standard bucket we see which
            // <media volumes> we need to check as potential parents
            List<DirectoryVolume> vs = storage.get(bucket.getVolumeName());
            // A bucket whose volume name has no group is logged and skipped, so it appears under
            // no volume.
            if (vs == null) {
                Log.w("util.GalleryUtil", "Could not find standard buckets for the volume");
                continue;
            }

            // The standard bucket belongs in a particular <storage volume>
            // and a <storage volume> may be represented by multiple <media volumes>
            // and so we check if the standard bucket is a child of any of them
            for (DirectoryVolume v : vs) {

                // Each <media volume> gets a list of standard buckets
                final Set<Bucket> buckets;
                // The set is created before the child test, so every media volume of a matched
                // storage volume gets an entry, possibly empty.
                if (map.containsKey(v)) {
                    buckets = map.get(v);
                } else {
                    buckets = new HashSet<>();
                    map.put(v, buckets);
                }

                // A bucket that is a child of more than one media volume is added under each of
                // them.
                if (bucket.isChildOf(v)) {
                    buckets.add(bucket);
                }
            }
        }
        return map;
    }

    @SuppressWarnings("WeakerAccess")
    public static CollectionKey dayOf(StorageVolume2 volume, long value) {
        // Calendar.getInstance uses the default time zone, so the same timestamp can fall on
        // different days on different devices.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 here.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        return CollectionKey.forCameraOnThisDay(volume, year, month, day);
    }

    @SuppressWarnings("WeakerAccess")
    public static CollectionKey monthOf(StorageVolume2 volume, long value) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        return CollectionKey.forCameraMonthly(volume, year, month);
    }

    public static boolean sameItems(Set<StorageVolume2> a, Set<StorageVolume2> b) {
        final Set<StorageVolume2> aRefresh = new HashSet<>(a);
        final Set<StorageVolume2> bRefresh = new HashSet<>(b);

        // Set equality is checked first using StorageVolume2.equals; the loop below adds the
        // stricter isSameMediaStore check for each volume name.
        if (!aRefresh.equals(bRefresh)) {
            return false;
        }

        // Collectors.toMap throws IllegalStateException if two volumes in one set share a volume
        // name.
        final Map<String, StorageVolume2> aMap = aRefresh.stream().collect(Collectors.toMap(StorageVolume2::getVolumeName, v -> v));
        final Map<String, StorageVolume2> bMap = bRefresh.stream().collect(Collectors.toMap(StorageVolume2::getVolumeName, v -> v));

        for (String id : aMap.keySet()) {
            StorageVolume2 aItem = aMap.get(id);
            StorageVolume2 bItem = bMap.get(id);
            // A name present in a but not in b fails the comparison.
            if (aItem == null || bItem == null) {
                return false;
            }
            if (!aItem.isSameMediaStore(bItem)) {
                return false;
            }
        }

        return true;
    }

    public static boolean hasYearMonth(MediaItem item, int year, int month) {
        return item.getInfo().matchesYearAndMonth(year, month);
    }

    public static void setDate(MediaMetadata info, Long timeInMs) {
        final Calendar calendar = Calendar.getInstance();
        // timeInMs is unboxed here, so null throws NullPointerException; the stored month is
        // 1-based, as in dayOf.
        calendar.setTimeInMillis(timeInMs);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        info.setYear(year);
        info.setMonth(month);
        info.setDay(day);
    }
}
