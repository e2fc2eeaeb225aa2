/*
 * Holds the current snapshot of the media library (a GalleryModelData) and answers album, folder
 * and asset-group queries against it, each under the object's lock. loadAsync schedules
 * loadLibrary on a background runner, which asks the store to load assets; the store's callback,
 * applyLoadResult, reports analytics, swaps in a new snapshot only when the data changed, and then
 * completes the caller's callback. Edits that move assets between buckets go first to the store
 * and are then mirrored onto the snapshot. Most accessors read the snapshot without a null check,
 * so callers should wait until isLoaded returns true.
 */
package app.gallery.model;

import app.media.Bucket;
import app.media.BucketList;
import app.media.CollectionKey;
import app.media.DirectoryVolume;
import app.media.MediaItem;
import app.media.MediaSection;
import app.media.SortedMediaList;
import app.media.StorageVolume2;
import app.media.VolumeList;
import app.media.VolumeManager;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import co.norrolix.app.App;

import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import app.util2.DateFormatter;
import app.util2.NumberUtil;

import com.google.firebase.perf.FirebasePerformance;

import media.store.ListenerHolder;
import media.store.MediaStoreAccess;
import media.store.MediaStoreService;

import tasks.AsyncTaskRunner;
import tasks.LoadCallback;

import events.AnalyticsEvents;

import base.BaseModel;

public class GalleryModel extends BaseModel {
    /**
     * Null until the first load completes; afterwards it is only ever replaced as a whole by
     * setGallery, and it is read and written under this object's lock.
     */
    private GalleryModelData currentGallery;
    private final MediaStoreAccess gallerySyncer;
    /**
     * Commit groups made by createCommitGroup, keyed by their random UUID string; an entry stays
     * until removeCommitGroup is called with its id.
     */
    private Map commitGroups;
    private final MediaStoreService store;
    private final ListenerHolder pendingStore;

    public GalleryModel(AsyncTaskRunner asyncTaskRunner, AsyncTaskRunner asyncTaskRunner2, MediaStoreService mediaStoreService, ListenerHolder listenerHolder, MediaStoreAccess mediaStoreAccess) {
        super(asyncTaskRunner, asyncTaskRunner2);
        this.store = mediaStoreService;
        this.pendingStore = listenerHolder;
        this.gallerySyncer = mediaStoreAccess;
        this.commitGroups = new HashMap();
    }

    /**
     * Runs as the store's load callback; the trace is stopped first so that it times only the
     * load, not the reporting and snapshot comparison that follow.
     */
    private void applyLoadResult(Trace trace, LoadCallback loadCallback, VolumeManager volumeManager) {
        trace.stop();
        reportAssets(volumeManager.countVolumes(), volumeManager.countMounted(), volumeManager.blocked(), volumeManager.countDuplicates(), volumeManager.getVersion(), volumeManager.getGeneration());
        // Volume statistics are sent only when the version or the generation is positive; with
        // both at zero just the asset counts above go out.
        if (volumeManager.getVersion() > 0 || volumeManager.getGeneration() > 0) {
            reportVolumes(volumeManager.getVersion(), volumeManager.getGeneration(), volumeManager.getStats());
        }
        synchronized (this) {
            // The cheap hasVolumes check comes first, and a new GalleryModelData is built only
            // when the volumes differ; the lock keeps readers from seeing a half-made comparison
            // or swap.
            if (this.currentGallery == null || !this.currentGallery.hasVolumes(volumeManager.getVolumes())) {
                Log.d("model.GalleryModel", "refreshData() volumes detected change");
                GalleryModelData galleryModelData = new GalleryModelData(volumeManager);
                // Whichever of the three paths is taken, the callback is given a null result; only
                // listeners notified from setGallery learn that the data changed.
                if (this.currentGallery == null || !this.currentGallery.equals(galleryModelData)) {
                    reportMediaCounts(volumeManager.countVolumes(), volumeManager.countMounted(), volumeManager.blocked());
                    setGallery(galleryModelData);
                    deliverResult(loadCallback, null);
                    return;
                } else {
                    Log.i("model.GalleryModel", "Refreshed but with same data");
                    deliverResult(loadCallback, null);
                    return;
                }
            }
        }
        Log.d("model.GalleryModel", "refreshData() volumes detected NO change");
        deliverResult(loadCallback, null);
    }

    /**
     * The lambda casts the store's result to VolumeManager, so the store must hand back that type;
     * the trace started here is stopped in applyLoadResult.
     */
    private void loadLibrary(Context context, final LoadCallback loadCallback) {
        reportLoadStarted();
        final Trace trace = FirebasePerformance.getInstance().newTrace("gallery_library_load");
        trace.start();
        this.store.loadAssets(context, null, result -> applyLoadResult(trace, loadCallback, (VolumeManager) result));
    }

    private void reportVolumes(int version, int generation, Map stats) {
        App.dispatchAppEvent(AnalyticsEvents.volumeStats(version, generation, stats));
    }

    private void reportAssets(int i, int i2, int i3, int i4, int i5, int i6) {
        App.dispatchAppEvent(AnalyticsEvents.assetCounts(i, i2, i3, i4, i5, i6));
    }

    private void reportLoadStarted() {
        App.dispatchAppEvent(AnalyticsEvents.libraryLoadStarted());
    }

    private void reportMediaCounts(int i, int i2, int i3) {
        App.dispatchAppEvent(AnalyticsEvents.mediaCounts(i, i2, i3));
    }

    private void notifyListeners() {
        notifyListener((Function<GalleryModelListener, Void>) listener -> {
            listener.onModelChanged();
            return null;
        });
    }

    /**
     * The snapshot is assigned before anything else, so listeners notified at the end already read
     * the new data.
     */
    private synchronized void setGallery(GalleryModelData galleryModelData) {
        this.currentGallery = galleryModelData;
        MediaItem newestAsset = galleryModelData.getNewestAsset();
        if (newestAsset != null) {
            // Age in whole days between today and the newest asset's timestamp; an asset from
            // three days ago gives 3, and a negative age, from a timestamp later than now, is not
            // recorded.
            int age = DateFormatter.toDayNumber(App.getCurrentTimeMillis()) - DateFormatter.toDayNumber(newestAsset.getInfo().getTimestamp());
            if (age >= 0) {
                App.recordProperty("gallery_age", age);
            }
        }
        // Records the digit count of the total asset number, as computed by NumberUtil.digitCount,
        // rather than the total itself.
        App.recordProperty("gallery_figure", NumberUtil.digitCount(this.currentGallery.allAssets.size()));
        notifyListeners();
    }

    /**
     * An empty map returns true without touching the store; otherwise the store is updated before
     * the in-memory snapshot. Every path returns true, so the callers' boolean results never
     * signal failure.
     */
    private boolean applyMapChanges(Map map) {
        if (map.size() == 0) {
            return true;
        }
        this.store.moveAssetsToBuckets(map);
        this.currentGallery.updateAssetBuckets(map);
        return true;
    }

    public synchronized BucketList getBucketByName(String name) {
        return this.currentGallery.getOtherBucketList(name);
    }

    public synchronized SortedMediaList getFolderBucket(StorageVolume2 storageVolume2) {
        return this.currentGallery.getDefaultAssetList(storageVolume2);
    }

    /**
     * Linear scan of the snapshot's volumes by exact, case-sensitive name; null when none matches.
     */
    public StorageVolume2 findFolderById(String volumeName) {
        synchronized (this) {
            Iterator it = this.currentGallery.getVolumes().getVolumes().iterator();
            while (it.hasNext()) {
                StorageVolume2 storageVolume2 = (StorageVolume2) it.next();
                if (storageVolume2.getVolumeName().equals(volumeName)) {
                    return storageVolume2;
                }
            }
            return null;
        }
    }

    public synchronized Bucket getBucketForAsset(MediaItem mediaItem) {
        return this.currentGallery.getBucketOfAsset(mediaItem);
    }

    public synchronized StorageVolume2 getRootFolder() {
        return this.currentGallery.getCurrentVolume();
    }

    public synchronized VolumeList getFolderTree() {
        return this.currentGallery.getVolumes();
    }

    public synchronized boolean containsBucket(Bucket bucket) {
        return this.currentGallery.isNestedBucket(bucket);
    }

    public synchronized boolean isLoaded() {
        return this.currentGallery != null;
    }

    /** The volume's album names in lower case, for case-insensitive duplicate checks. */
    public synchronized Set getAlbumNames(String volumeName) {
        HashSet names = new HashSet();
        // getAssetIds is synchronized too; calling it while already holding the lock works because
        // Java monitors are reentrant.
        for (Object name : getAssetIds(volumeName)) {
            names.add(((String) name).toLowerCase());
        }
        return names;
    }

    /**
     * Collects the path of each bucket in the volume's DCIM bucket list; the set drops repeated
     * paths.
     */
    public synchronized Set getAssetIds(String name) {
        BucketList dcimBucketList = this.currentGallery.getDcimBucketList(name);
        HashSet hashSet = new HashSet();
        Iterator it = dcimBucketList.buckets.iterator();
        while (it.hasNext()) {
            hashSet.add(((Bucket) it.next()).getPath());
        }
        return hashSet;
    }

    /**
     * Returns null for an id never created or already removed.
     */
    public synchronized MediaSection getCommitGroup(String id) {
        Log.d("model.GalleryModel", "Loading Commit Group ID: " + id);
        return (MediaSection) this.commitGroups.get(id);
    }

    public synchronized boolean addAssetToBucket(MediaItem mediaItem, Bucket bucket) {
        HashMap map = new HashMap();
        map.put(mediaItem, bucket);
        return applyMapChanges(map);
    }

    /**
     * Every item is mapped to the same bucket; an item listed twice yields one map entry.
     */
    public synchronized boolean addAssetsToBucket(List list, Bucket bucket) {
        HashMap map = new HashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            map.put((MediaItem) it.next(), bucket);
        }
        return applyMapChanges(map);
    }

    /**
     * Null or empty input returns false. The target is the camera bucket of the first item's
     * volume, and every item in the list is mapped to that one bucket.
     */
    public synchronized boolean addAssetsToFolder(List list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        DirectoryVolume cameraBucket = this.currentGallery.getCameraBucket(((MediaItem) list.get(0)).getVolumeName());
        if (cameraBucket == null) {
            return false;
        }
        HashMap map = new HashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            map.put((MediaItem) it.next(), cameraBucket);
        }
        return applyMapChanges(map);
    }

    public synchronized boolean applyBucketChanges(Map map) {
        return applyMapChanges(map);
    }

    /**
     * A bucket with no asset list counts as 0.
     */
    public int getBucketCount(Bucket bucket) {
        synchronized (this) {
            SortedMediaList bucketAssetList = this.currentGallery.getBucketAssetList(bucket);
            if (bucketAssetList != null) {
                return bucketAssetList.size();
            }
            return 0;
        }
    }

    /**
     * The lock is held only while scheduling; the load itself runs on the background runner and
     * re-enters the lock only in applyLoadResult.
     */
    public synchronized void loadAsync(Context context, LoadCallback loadCallback) {
        runInBackground(() -> loadLibrary(context, loadCallback));
    }

    public synchronized PendingIntent createDeletePendingIntent(MediaItem mediaItem) {
        // List.of makes a one-element immutable list and throws NullPointerException for a null
        // item.
        return this.store.createDeleteIntent(List.of(mediaItem));
    }

    public synchronized PendingIntent createPendingIntent(List list) {
        return this.store.createDeleteIntent(list);
    }

    public synchronized PendingIntent createWritePendingIntent(List list) {
        return this.store.createWriteIntent(list);
    }

    public synchronized void updateBucket(Bucket bucket) {
        this.currentGallery.addAlbum(bucket);
    }

    /**
     * Unlike most accessors, this one returns null instead of dereferencing the snapshot when
     * nothing has loaded yet.
     */
    public SortedMediaList getBucketInfo(Bucket bucket) {
        synchronized (this) {
            if (this.currentGallery != null) {
                return this.currentGallery.getBucketAssetList(bucket);
            }
            return null;
        }
    }

    public Bucket findBucket(String volumeName, String bucketName) {
        synchronized (this) {
            // Null when the volume has no DCIM bucket; otherwise the store builds a bucket with
            // the given name under that directory.
            DirectoryVolume dcimBucket = this.currentGallery.getDcimBucket(volumeName);
            if (dcimBucket != null) {
                return this.store.createBucket(bucketName, dcimBucket);
            }
            return null;
        }
    }

    public synchronized MediaSection createCommitGroup(CollectionKey collectionKey, List list, Map map) {
        // A random UUID keeps ids distinct; the same id is later passed to getCommitGroup and
        // removeCommitGroup.
        String id = UUID.randomUUID().toString();
        MediaSection mediaSection = new MediaSection(id, collectionKey, list, map);
        Log.d("model.GalleryModel", "Creating Commit Group ID: " + id);
        this.commitGroups.put(id, mediaSection);
        return mediaSection;
    }

    public synchronized void removeAsset(MediaItem mediaItem) {
        this.currentGallery.removeAsset(mediaItem);
    }

    public synchronized void removeAssets(List list) {
        this.currentGallery.removeAssets(list);
    }

    public synchronized void removeCommitGroup(String id) {
        Log.d("model.GalleryModel", "Removing Commit Group ID: " + id);
        this.commitGroups.remove(id);
    }

    public boolean deleteBucket(Bucket bucket) {
        synchronized (this) {
            // A bucket that still holds assets is refused with false; only an empty one is passed
            // to removeBucket, whose result is returned.
            if (this.currentGallery.getBucketAssetList(bucket).size() > 0) {
                Log.w("model.GalleryModel", "Cannot delete non-empty bucket");
                return false;
            }
            return this.currentGallery.removeBucket(bucket);
        }
    }

    public synchronized BucketList getAlbumByName(String name) {
        return this.currentGallery.getVisibleBucketList(name);
    }

    public synchronized BucketList getAllBuckets() {
        return this.currentGallery.getNonEmptyBuckets();
    }

    /**
     * Dispatches on the key's type. ALBUM_FOLDER or PRIVATE_FOLDER with a null bucket, and any
     * type not listed, fall through to an empty SortedMediaList.
     */
    public synchronized SortedMediaList getAssetGroup(CollectionKey collectionKey) {
        StorageVolume2 volume = collectionKey.getVolume();
        switch (collectionKey.getType()) {
            case CAMERA_ALL:
                return this.currentGallery.getAssetsOnVolume(volume);
            case CAMERA_VIDEO:
                return this.currentGallery.getMarkedAssetsOnVolume(volume);
            case CAMERA_RECENT:
                // five days in milliseconds
                return this.currentGallery.getRecentAssetsOnVolume(volume, 432000000L);
            case CAMERA_ON_THIS_DAY: {
                // A missing date part becomes -1, for example a null month gives month -1, and the
                // query still runs with it after the warning.
                int year = collectionKey.getYearNumber() != null ? collectionKey.getYearNumber().intValue() : -1;
                int month = collectionKey.getMonthNumber() != null ? collectionKey.getMonthNumber().intValue() : -1;
                int day = collectionKey.getDayNumber() != null ? collectionKey.getDayNumber().intValue() : -1;
                if (year == -1 || month == -1 || day == -1) {
                    Log.w("model.GalleryModel", "Asset group for UNSORTED_ON_THIS_DAY had null yyyy, mm or dd");
                }
                return this.currentGallery.getAssetsOnVolumeByMedia(volume, year, month, day);
            }
            case CAMERA_MONTHLY: {
                int year = collectionKey.getYearNumber() != null ? collectionKey.getYearNumber().intValue() : -1;
                int month = collectionKey.getMonthNumber() != null ? collectionKey.getMonthNumber().intValue() : -1;
                if (year == -1 || month == -1) {
                    Log.w("model.GalleryModel", "Asset group for UNSORTED_MONTHLY had null year or null month");
                }
                return this.currentGallery.getAssetsOnVolumeInRange(volume, year, month);
            }
            case ALBUM_FOLDER:
            case PRIVATE_FOLDER:
                Bucket bucket = collectionKey.getBucket();
                if (bucket != null) {
                    return this.currentGallery.getBucketAssetList(bucket);
                }
                break;
            case SCREENSHOTS_FOLDER:
                return this.currentGallery.getDefaultAssetList(volume);
        }
        return new SortedMediaList();
    }

    public synchronized SortedMediaList getAllMedia(StorageVolume2 storageVolume2) {
        return this.currentGallery.getAssetsOnVolume(storageVolume2);
    }

    /**
     * These per-type getters run the same snapshot queries as the matching getAssetGroup branches,
     * but take plain ints with no -1 defaults.
     */
    public synchronized SortedMediaList getMonthlyGroup(StorageVolume2 storageVolume2, int year, int month) {
        return this.currentGallery.getAssetsOnVolumeInRange(storageVolume2, year, month);
    }

    public synchronized SortedMediaList getOnThisDayGroup(StorageVolume2 storageVolume2, int year, int month, int day) {
        return this.currentGallery.getAssetsOnVolumeByMedia(storageVolume2, year, month, day);
    }

    public synchronized SortedMediaList getRecentGroup(StorageVolume2 storageVolume2) {
        // five days in milliseconds
        return this.currentGallery.getRecentAssetsOnVolume(storageVolume2, 432000000L);
    }

    public synchronized SortedMediaList getVideoGroup(StorageVolume2 storageVolume2) {
        return this.currentGallery.getMarkedAssetsOnVolume(storageVolume2);
    }
}
