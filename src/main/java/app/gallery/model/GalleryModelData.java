package app.gallery.model;

import app.media.Bucket;
import app.media.BucketLinks;
import app.media.BucketList;
import app.media.DirectoryVolume;
import app.media.ItemBucketMap;
import app.media.MediaItem;
import app.media.SortOrder;
import app.media.SortedMediaList;
import app.media.StorageVolume2;
import app.media.VolumeGroup;
import app.media.VolumeList;
import app.media.VolumeManager;

import android.util.Log;

import co.norrolix.app.App;

import app.util2.GalleryUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Snapshot of the gallery built once from a VolumeManager. Later edits go through the mutators
 * below, which must keep bucketAssets, assetBuckets, buckets, descendantBuckets and
 * bucketRelations consistent with each other.
 */
public class GalleryModelData {

	public SortedMediaList allAssets;
	public SortedMediaList cameraAssets;
	public Map bucketAssets; // maps bucket to list of items
	public Set buckets;
	public ItemBucketMap assetBuckets; // maps assets to buckets
	public BucketLinks bucketRelations; // maps standard bucket to child buckets
	public Map volumeBuckets; // maps volume name to volume group
	public Map descendantBuckets; // maps standard bucket to its descendant buckets
	private final VolumeList volumes;
	private final StorageVolume2 currentVolume;

	public GalleryModelData(VolumeManager volumeManager) {
		Set _buckets;
		Map _bucketAssets;
		Map _volumeBuckets;

		List theMediaList;
		List theCameraList;

		// volume groups keyed by volume name
		_volumeBuckets = new HashMap();
		for (Object object : volumeManager.getAliases()) {
			VolumeGroup volumeGroup = (VolumeGroup) object;
			_volumeBuckets.put(volumeGroup.getPrimary().getVolumeName(), volumeGroup);
		}

		theMediaList = new ArrayList();
		theCameraList = new ArrayList();

		// Build data
		
		_buckets = new HashSet();
		
		Map bucketToItemListMap = new HashMap();
		Map refAssetBuckets = new HashMap();
		List currentList;
		Bucket bucket;

		// Alias buckets are seeded first so each one gets an item list and appears in buckets even
		// if no item ends up in it.
		for (Object object : volumeManager.getAliasGroups()) {
			bucket = (Bucket) object;
			_buckets.add(bucket);
			bucketToItemListMap.put(bucket, new ArrayList());
		}

		// Grouping is computed here, before the item loop, so it only sees the alias buckets, not
		// buckets first met through items below.
		Map media_mediaBucket = GalleryUtil.groupByBucket(_volumeBuckets, _buckets);

		ArrayList mediaList = new ArrayList(volumeManager.getMounted());
		// Items are visited in their natural order, so each per-bucket list is filled in that
		// order before being re-sorted.
		Collections.sort(mediaList);

		MediaItem item;
		for (Object _m : mediaList) {
			item = (MediaItem) _m;

			bucket = volumeManager.getInfo(item);
			// Items with no bucket are dropped from every list, so they never reach assetBuckets.
			if (bucket == null) {
				Log.w("GalleryModelData", "Skipping asset that does not belong to any bucket");
				continue;
			}

			// Blocked items are also dropped entirely, even though their bucket is known.
			if (volumeManager.isBlocked(item)) {
				Log.i("GalleryModelData", "Skipping asset that is trashed");
				continue;
			}
			
			theMediaList.add(item);
			_buckets.add(bucket);
			refAssetBuckets.put(item, bucket);
			
			currentList = (List) bucketToItemListMap.get(bucket);
			if (currentList == null) {
				currentList = new ArrayList();
				bucketToItemListMap.put(bucket, currentList);
			}

			currentList.add(item);

			// An item is a camera item when its bucket is the stored or cached directory of its
			// own volume's group. isStandardBucket applies the same test later, so updates keep
			// the camera list matching this rule.
			VolumeGroup group = (VolumeGroup) _volumeBuckets.get(item.getVolumeName());
			if (group != null) {
				DirectoryVolume image = group.getStored();
				DirectoryVolume thumbnail = group.getCached();

				// Add item to camera list if it is in camera bucket.
				if(bucket.equals(image)) {
					theCameraList.add(item);
				} else if(bucket.equals(thumbnail)) {
					// Add item to camera list if it is in its own camera bucket
					theCameraList.add(item);
				}
			}
		}

		// Set the data
		volumes = new VolumeList(volumeManager.getVolumes());
		currentVolume = volumeManager.getPrimaryVolume();
		
		allAssets = new SortedMediaList(theMediaList, SortOrder.ASCENDING);
		// allAssets is ascending while the camera list and every per-bucket list are descending.
		cameraAssets = new SortedMediaList(theCameraList, SortOrder.DESCENDING);

		// lists of items inside a bucket are sorted in descending order
		_bucketAssets = new HashMap();
		for (Object object : bucketToItemListMap.keySet()) {
			bucket = (Bucket) object;
			currentList = (List) bucketToItemListMap.get(bucket);
			SortedMediaList sortedList = new SortedMediaList(currentList, SortOrder.DESCENDING);
			_bucketAssets.put(bucket, sortedList);
		}
		bucketAssets = _bucketAssets;
		// buckets is a separate copy of the working set.
		buckets = new HashSet(_buckets);
		
		descendantBuckets = new HashMap();
		
		Set list;

		for (Object _bkt: media_mediaBucket.keySet()) {
			DirectoryVolume dirVolume = (DirectoryVolume) _bkt;
			list = (Set) media_mediaBucket.get(dirVolume);
			BucketList blist = new BucketList(list);
			descendantBuckets.put(dirVolume, blist);
		}
		
		assetBuckets = new ItemBucketMap(refAssetBuckets);
		bucketRelations = GalleryUtil.buildMediaCollection(media_mediaBucket);
		volumeBuckets = _volumeBuckets;
	}
	
	/**
	 * Keeps only buckets that have a list in bucketAssets with at least one item. Buckets with no
	 * list are treated as empty.
	 */
	private Set nonEmptyBuckets(Set buckets) {
		Set newSet = new HashSet();
		Bucket bucket;
		SortedMediaList bucketList;
		Iterator it = buckets.iterator();
		
		while (it.hasNext()) {
			bucket = (Bucket)it.next();
			bucketList = (SortedMediaList) bucketAssets.get(bucket);
			if (bucketList != null && bucketList.size() > 0) {
				newSet.add(bucket);
			}
		}
		
		return newSet;
	}
	
	private Set bucketsOnVolume(Set buckets, String name) {
		Set newSet = new HashSet();
		Iterator it = buckets.iterator();
		Bucket bucket;
		
		while (it.hasNext()) { 
			bucket = (Bucket) it.next();
			if (name.equals(bucket.getVolumeName())) {
				newSet.add(bucket);
			}
		}
		
		return newSet;
	}
	
	/**
	 * For each volume group: the shared directory, plus the descendants of the stored and shared
	 * directories, minus the cached directory. The stored directory itself is added only if it
	 * appears among those descendants.
	 */
	private Set collectVisibleBuckets() {
		Set bucketSet = new HashSet();
		Iterator it = volumeBuckets.values().iterator();
		VolumeGroup group;
		DirectoryVolume image;
		DirectoryVolume thumbnails;
		DirectoryVolume root;
		BucketList volumeList;
		BucketList volumeList_root;
		
		while (it.hasNext()) {
			group = (VolumeGroup) it.next();
			image = group.getStored();
			thumbnails = group.getCached();
			root = group.getShared();
			
			volumeList = (BucketList) descendantBuckets.get(image);
			
			volumeList_root = (BucketList) descendantBuckets.get(root);
			
			bucketSet.add(root);
			
			if (volumeList != null) {
				bucketSet.addAll(volumeList.buckets);
			}
			
			if (volumeList_root != null) {
				bucketSet.addAll(volumeList_root.buckets);
			}
			
			// The cached directory is removed after each group is merged, so it is excluded even
			// when it is listed as a descendant.
			bucketSet.remove(thumbnails);
		}
		
		return bucketSet;
	}
	
	/**
	 * Complement of collectStandardBucketTree() within buckets. These are the buckets outside
	 * every volume tree.
	 */
	private Set getOtherBuckets() {
		Set allBuckets; // all buckets
		Set treeBuckets; // buckets that appear in a volume tree
		
		Set otherBuckets; // buckets to return (buckets that dont appear in the tree)
		Iterator it;
		Bucket bucket;
		
		allBuckets = this.buckets;
		treeBuckets = collectStandardBucketTree();
		
		otherBuckets = new HashSet();
		it = allBuckets.iterator();
		
		while (it.hasNext()) {
			bucket = (Bucket) it.next();
			if (!treeBuckets.contains(bucket)) {
				otherBuckets.add(bucket);
			}
		}
		
		return otherBuckets;
	}
	
	/**
	 * Returns the buckets that appear in a volume group tree.
	 */
	private Set collectStandardBucketTree() {
		// Unlike collectVisibleBuckets(), this adds the stored directory itself and does not
		// remove the cached one.
		Set bucketSet = new HashSet();
		Iterator it = volumeBuckets.values().iterator();
		VolumeGroup group;
		DirectoryVolume image;
		DirectoryVolume shared;
		BucketList volumeList;
		BucketList volumeList_root;
		
		while (it.hasNext()) {
			group = (VolumeGroup) it.next();
			image = group.getStored();
			shared = group.getShared();
			
			volumeList = (BucketList) descendantBuckets.get(image);
			volumeList_root = (BucketList) descendantBuckets.get(shared);
			
			bucketSet.add(image);
			bucketSet.add(shared);
			
			if (volumeList != null)
				bucketSet.addAll(volumeList.buckets);
			
			if (volumeList_root != null)
			bucketSet.addAll(volumeList_root.buckets);
		}
		
		return bucketSet;
	}
	
	private DirectoryVolume lookupDcim(String volume) {
		VolumeGroup group = (VolumeGroup) volumeBuckets.get(volume);
		if (group == null) return null;
		return group.getStored();
	}
	
	public VolumeList getVolumes() {
		return volumes;
	}
	
	/**
	 * The stored and cached directories themselves are not nested. The shared directory and
	 * anything under the shared or stored directory are nested.
	 */
	public boolean isNestedBucket(Bucket bucket) {
		String name = bucket.getVolumeName();
		DirectoryVolume dcim = lookupDcim(name);
		DirectoryVolume pictures = getPicturesBucket(name);
		DirectoryVolume extra = getExtraBucket(name);
		
		if (bucket.equals(dcim) || bucket.equals(pictures)) {
			return false;
		}
		
		boolean isExtra = bucket.equals(extra);
		boolean underExtra = bucket.isChildOf(extra);
		boolean underDcim = bucket.isChildOf(dcim);
		return (isExtra || underExtra || underDcim);
	}
	
	/**
	 * Standard means the stored or cached directory of the bucket's own volume. This is the test
	 * that decides camera-list membership.
	 */
	public boolean isStandardBucket(Bucket bucket) {
		String name = bucket.getVolumeName();
		DirectoryVolume dcim = getDcimBucket(name);
		DirectoryVolume camera = getCameraBucket(name);
		
		return (bucket.equals(dcim) || bucket.equals(camera));
		
	}
	
	/**
	 * Compares this snapshot's volumes with the given set using GalleryUtil.sameItems.
	 */
	public boolean hasVolumes(Set volumes) {
		HashSet volSet = new HashSet(getVolumes().getVolumes());
		return GalleryUtil.sameItems(volSet, volumes);
	}
	
	/**
	 * Moves each item to the bucket given in the map. Every removal is done before any addition,
	 * and prior buckets are read from assetBuckets before anything changes. Returns the number of
	 * map entries.
	 */
	public int updateAssetBuckets(Map mediaBuckets) {
		Set mediaItems;
		MediaItem item;
		Bucket bucket;
		SortedMediaList bucket_assets;
		Iterator it;
		HashMap preBuckets = new HashMap();
		HashMap postBuckets = new HashMap();
		
		// Identify associations
		it = mediaBuckets.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<MediaItem, Bucket> entry = (Map.Entry<MediaItem, Bucket>)it.next();
			MediaItem media = entry.getKey();
			Bucket bkt = entry.getValue();
			preBuckets.put(media, assetBuckets.get(media));
			postBuckets.put(media, bkt);
		}
		
		mediaItems = preBuckets.keySet();
		it = mediaItems.iterator();
		
		// remove items from their prior buckets
		while (it.hasNext()) {
			item = (MediaItem) it.next();
			bucket = (Bucket) preBuckets.get(item);
			if (bucket == null) {
				continue;
			}

			bucket_assets = (SortedMediaList) bucketAssets.get(bucket);
			bucket_assets.remove(item);
			
			// remove items from camera list if item has been removed from a standard bucket
			if(isStandardBucket(bucket)) {
				cameraAssets.remove(item);
			}
		}
		
		
		mediaItems = postBuckets.keySet();
		it = mediaItems.iterator();
		
		// add items to their respective new buckets
		while (it.hasNext()) {
			item = (MediaItem) it.next();
			bucket = (Bucket) postBuckets.get(item); // get new bucket for asset
			
			// A target bucket not seen before is registered, and linked under its parents, before
			// the item is added.
			if (!buckets.contains(bucket)) {
				addBucket(bucket);
			}
			
			bucket_assets = (SortedMediaList) bucketAssets.get(bucket); // retrieve bucket list
			if (bucket_assets == null) {
				bucket_assets = new SortedMediaList();
				
				bucketAssets.put(bucket, bucket_assets);
			}
			bucket_assets.add(item); // insert asset into bucket
			
			assetBuckets.put(item, bucket); // update bucket associated with asset
			
			// add item to camera list if it has been added to a standard bucket
			if(isStandardBucket(bucket)) {
				cameraAssets.add(item);
			}
		}	
		
		return mediaBuckets.size();
	}
	
	/**
	 * Clears the item from the camera list, its bucket's list and the asset map. Always returns
	 * true.
	 */
	public boolean removeAsset(MediaItem theItem) {
		Bucket bucket = (Bucket)assetBuckets.get(theItem);
		cameraAssets.remove(theItem);
		SortedMediaList assets = (SortedMediaList)bucketAssets.get(bucket);
		if (assets != null) {
			assets.remove(theItem);
		}
		assetBuckets.remove(theItem);
		return true;
	}
	
	public boolean removeAssets(Collection items) {
		Iterator it = items.iterator();
		while(it.hasNext()) {
			removeAsset((MediaItem)it.next());
		}
		return true;
	}
	
	/**
	 * Refuses with false while the bucket still holds items.
	 */
	public boolean removeBucket(Bucket bucket) {
		SortedMediaList bucketList = (SortedMediaList)bucketAssets.get(bucket);
		if (bucketList != null && bucketList.size() > 0) {
			return false;
		}		
		bucketAssets.remove(bucket);
		assetBuckets.removeBucket(bucket);
		buckets.remove(bucket);
		
		// cleanup group data
		Set matches = bucketRelations.getLinkedFrom(bucket);
		if (matches != null) {
			Iterator it = matches.iterator();
			
			BucketList list;
			while (it.hasNext()) {
				Bucket parent = (Bucket) it.next();
				list = (BucketList) descendantBuckets.get(parent);
				if (list != null) {
					list.remove(bucket);
				}
			}
		}
		bucketRelations.unlink(bucket);
		
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(obj instanceof GalleryModelData) {
			GalleryModelData mediaData = (GalleryModelData) obj;
			
			if (! allAssets.equals(mediaData.allAssets)) {
				Log.i("GalleryModelData", "All asset list different");
				return false;
			}

			if (! cameraAssets.equals(mediaData.cameraAssets)) {
				Log.i("GalleryModelData", "Camera asset list different");
				return false;
			}
			
			if (! bucketAssets.equals(mediaData.bucketAssets)) {
				Log.i("GalleryModelData", "Bucket asset list different");
				return false;
			}

			if (! descendantBuckets.equals(mediaData.descendantBuckets)) {
				Log.i("GalleryModelData", "Standard bucket to descendant bucket list different");
				return false;
			}
			
			if (! bucketRelations.equals(mediaData.bucketRelations)) {
				Log.i("GalleryModelData", "Standard bucket to descendant bucket relationship is different");
				return false;
			}
			
			if (! volumeBuckets.equals(mediaData.volumeBuckets)) {
				Log.i("GalleryModelData", "Volume to standard bucket collection is different");
				return false;
			}

			if (! assetBuckets.equals(mediaData.assetBuckets)) {
				Log.i("GalleryModelData", "Asset to bucket map different");
				return false;
			}
			
			return true;
		}
		return false;
	}
	
	public DirectoryVolume getPicturesBucket(String volume_name) {
		VolumeGroup group = (VolumeGroup) volumeBuckets.get(volume_name);
		if (group == null) return null;
		return group.getCached();
	}
	
	public DirectoryVolume getExtraBucket(String volume_name) {
		VolumeGroup group = (VolumeGroup) volumeBuckets.get(volume_name);
		if (group == null) return null;
		return group.getShared();
	}
	
	/**
	 * Returns false for null or an already known bucket. Otherwise the bucket is added to the
	 * descendant list of every bucket linked from it and gets an empty ascending item list.
	 */
	public boolean addBucket(Bucket bucket) {
		if (bucket == null) return false;
		if (buckets.contains(bucket)) return false;
		
		buckets.add(bucket);
		
		BucketList list;
		Set key_set;
		Bucket bucket_new;
		
		key_set = bucketRelations.getLinkedFrom(bucket);
		
		Iterator it = key_set.iterator();
		while (it.hasNext()) {
			bucket_new = (Bucket) it.next();
			
			list = (BucketList) descendantBuckets.get(bucket_new);
			
			list.add(bucket);
			bucketRelations.link(bucket_new, bucket);
		}
		
		SortedMediaList bucketAlbum = new SortedMediaList(SortOrder.ASCENDING);
		bucketAssets.put(bucket, bucketAlbum);
		return true;
	}

	/**
	 * A new album is always placed under the volume's stored directory. It fails with false when
	 * the volume has no group.
	 */
	public boolean addAlbum(Bucket albumBucket) {
		if (buckets.contains(albumBucket)) return false;
		
		String volume = albumBucket.getVolumeName();
		
		DirectoryVolume pictures = getDcimBucket(volume);
		if (pictures == null) {
			Log.w("GalleryModelData", "Cannot find pictures directory to put new album under for volume: "+volume);
			return false;
		}
		
		buckets.add(albumBucket);

		BucketList list = getDcimBucketList(volume);
		list.add(albumBucket);
		
		bucketRelations.link(pictures, albumBucket);
		
		SortedMediaList bucketAlbum = new SortedMediaList(SortOrder.ASCENDING);
		bucketAssets.put(albumBucket, bucketAlbum);
		return true;
	}

	/**
	 * Visible buckets on the given volume that hold at least one item.
	 */
	public BucketList getVisibleBucketList(String volume_name) {
		// get all buckets
		Set _aux = this.collectVisibleBuckets();
		_aux = this.nonEmptyBuckets(_aux);
		_aux = this.bucketsOnVolume(_aux, volume_name);
		return new BucketList(_aux);
	}
	
	public BucketList getNonEmptyBuckets() {
		Set tempBucketSet = this.buckets;
		tempBucketSet = this.nonEmptyBuckets(tempBucketSet);
		return new BucketList(tempBucketSet);
	}
		
	// camera list
	public BucketList getDcimBucketList(String volume) {
		DirectoryVolume dcim = this.getDcimBucket(volume);
		if (dcim == null) {
			Log.w("GalleryModelData", "getBucketList_DCIM() returned null for volume: "+volume);
			return new BucketList();
		} 
		BucketList list = (BucketList) descendantBuckets.get(dcim);
		return list;
	}
	
	// camera list
	public SortedMediaList getAssetsOnVolume(StorageVolume2 volume) {
		String volumeName = volume.getVolumeName();
		List _temp = cameraAssets.getItemsCopy();
		List _aux = new ArrayList();

		Iterator it = _temp.iterator();
		MediaItem item;
		while (it.hasNext()) {
			item = (MediaItem) it.next();
			if(item.getVolumeName().equals(volumeName)) {
				_aux.add(item);
			}
		}

		return new SortedMediaList(_aux, SortOrder.DESCENDING);
	}
	
	// camera list
	public SortedMediaList getAssetsOnVolumeInRange(StorageVolume2 volume, int rangeYear, int rangeMonth) {
		String volumeName = volume.getVolumeName();
		List _temp = cameraAssets.getItemsCopy();
		List _aux = new ArrayList();
		
		Iterator it = _temp.iterator();
		MediaItem item;
		while(it.hasNext()) {
			item = (MediaItem) it.next();
			if(item.getVolumeName().equals(volumeName)
			&& GalleryUtil.hasYearMonth(item, rangeYear, rangeMonth)) {
				_aux.add(item);
			}
		}
		return new SortedMediaList(_aux, SortOrder.ASCENDING);
	}
	
	// camera list
	public SortedMediaList getAssetsOnVolumeByMedia(StorageVolume2 volume, int excludeFlag, int requireFlags, int turnOffFlags) {
		String volumeName = volume.getVolumeName();
		List _temp = cameraAssets.getItemsCopy();
		List _aux = new ArrayList();

		Iterator it = _temp.iterator();
		MediaItem item;
		while(it.hasNext()) {
			item = (MediaItem) it.next();
			if(item.getVolumeName().equals(volumeName)
			&& !item.getInfo().matchesYear(excludeFlag)
			&& item.getInfo().matchesMonthAndDay(requireFlags, turnOffFlags)) {
				_aux.add(item);
			}
		}		
		return new SortedMediaList(_aux, SortOrder.DESCENDING);
	}
	
	
   // camera list
   public SortedMediaList getRecentAssetsOnVolume(StorageVolume2 volume, long timespan) {
       // The cutoff is now minus timespan, in the same unit as App.getCurrentTimeMillis(). For
       // example, now = 10,000 and timespan = 3,000 keeps timestamps above 7,000. Items with no
       // info are skipped.
       long predicate = App.getCurrentTimeMillis() - timespan;
       String volumeName = volume.getVolumeName();
       List _temp = cameraAssets.getItemsCopy();
       List _aux = new ArrayList();

       Iterator it = _temp.iterator();
       MediaItem item;
       while(it.hasNext()) {
           item = (MediaItem) it.next();
           if(item.getVolumeName().equals(volumeName)
           && item.getInfo() != null
           && item.getInfo().getTimestamp() > predicate) {
               _aux.add(item);
           }
       }
       return new SortedMediaList(_aux, SortOrder.DESCENDING);
   }
	
	/**
	 * Only video items from the camera list on this volume are kept, sorted ascending.
	 */
	public SortedMediaList getMarkedAssetsOnVolume(StorageVolume2 volume) {
		String volumeName = volume.getVolumeName();
		List _temp = cameraAssets.getItemsCopy();
		List _aux = new ArrayList();

		Iterator it = _temp.iterator();
		MediaItem item;
		while(it.hasNext()) {
			item = (MediaItem) it.next();
			if(item.getVolumeName().equals(volumeName)
			&& item.isVideo()) {
				_aux.add(item);
			}
		}		
		return new SortedMediaList(_aux, SortOrder.ASCENDING);
	}
	
	// other list is _NOT FOR_ camera list
	public BucketList getOtherBucketList(String volume_name) {
		Set tempSet = this.getOtherBuckets();
		tempSet = this.nonEmptyBuckets(tempSet);
		tempSet = this.bucketsOnVolume(tempSet, volume_name);
		return new BucketList(tempSet);
	}	
	
	/**
	 * The auxiliary directory's items are used first, then the system directory's items. An empty
	 * list is returned when neither has items or the volume has no group.
	 */
	public SortedMediaList getDefaultAssetList(StorageVolume2 volume) {
		String volumeName = volume.getVolumeName();
	
		VolumeGroup group = (VolumeGroup) volumeBuckets.get(volumeName);
		if(group == null ) {
			return new SortedMediaList();
		}
		
		SortedMediaList list;
		// return aux list contents
		DirectoryVolume originalPath = group.getAuxiliary();
		list = (SortedMediaList) bucketAssets.get(originalPath);
		if(list != null && list.size() > 0) {
			return new SortedMediaList(list.getItemsCopy(), SortOrder.ASCENDING);
		}		
		
		DirectoryVolume sharedPath = group.getSystem();
		// return shared list contents
		list = (SortedMediaList) bucketAssets.get(sharedPath);
		if(list != null && list.size() > 0) {
			return new SortedMediaList(list.getItemsCopy(), SortOrder.ASCENDING);
		}
		
		return new SortedMediaList();
	}
	
	/**
	 * Returns the list stored in bucketAssets, so changes to it affect the model. An unknown
	 * bucket gets a fresh empty list that is not registered.
	 */
	public SortedMediaList getBucketAssetList(Bucket bucket) {
		SortedMediaList list;
		
		list = (SortedMediaList) bucketAssets.get(bucket);
		
		if (list == null) {
			Log.w("GalleryModelData", "getBucketAssetList() did not contain list for bucket");
			list = new SortedMediaList();
		}
		
		return list;		
	}
	
	/**
	 * Returns the last item of allAssets, which is ascending, or null when there are none.
	 */
	public MediaItem getNewestAsset() {
		List temp = allAssets.getItemsCopy();
		if (temp.size() == 0) return null;
		return (MediaItem) temp.get(temp.size() - 1);
	}
	
	public Bucket getBucketOfAsset(MediaItem asset) {
		return (Bucket) assetBuckets.get(asset);
	}
	
	/**
	 * Fixed when the snapshot was built.
	 */
	public StorageVolume2 getCurrentVolume() {
		return currentVolume;
	}
	
	public DirectoryVolume getDcimBucket(String volume_name) {
		VolumeGroup group = (VolumeGroup) volumeBuckets.get(volume_name);
		if (group == null) return null;
		return group.getStored();
		
	}
	
	public DirectoryVolume getCameraBucket(String volume_name) {
		VolumeGroup group = (VolumeGroup) volumeBuckets.get(volume_name);
		if (group == null) return null;
		return group.getCached();
		
	}
}
