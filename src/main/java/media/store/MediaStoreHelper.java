/*
 * Turns MediaStore query cursors and system storage volume details into the app's media model.
 * createVolume wraps one MediaStore volume. buildQueryResult then indexes those volumes and seeds
 * each one with fixed default buckets built by createRootVolume, createAlbum and createAlbumKey.
 * It walks the image cursor and then the video cursor row by row, reading each column through the
 * null-tolerant helpers. A row either fails one of a fixed series of checks and is counted under a
 * skip reason, or becomes a MediaItem attached to a bucket found or created from its volume name
 * and normalized relative path. Every method is static and keeps no state between calls.
 */
package media.store;

import app.media.Bucket;
import app.media.BucketIdentifier;
import app.media.BucketInfo;
import app.media.DirectoryVolume;
import app.media.MediaId;
import app.media.MediaItem;
import app.media.MediaMetadata;
import app.media.StorageVolume2;
import app.media.VolumeGroup;
import app.media.VolumeManager;
import app.util2.GalleryUtil;
import app.util2.MediaStoreUtil;

import res.StringIds;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Declared abstract and holding only static methods, so it is used without creating instances.
 */
public abstract class MediaStoreHelper {

    /**
     * Create the volume model of a MediaStore volume.
     *
     * @param context the context
     * @param volumeName the volume name
     * @param androidStorageVolume the system storage volume, may be null
     * @param mediaStoreVersion the MediaStore version
     * @param mediaStoreGeneration the MediaStore generation
     * @return the storage volume
     */
    public static StorageVolume2 createVolume(Context context, String volumeName, StorageVolume androidStorageVolume, String mediaStoreVersion, Long mediaStoreGeneration) {
        boolean isPrimary;
        Boolean isRemovable = null;
        Boolean isEmulated = null;
        String description = null;
        File directory = null;

        // Without a system volume, the primary flag is inferred from the volume name alone, and
        // the removable, emulated, directory and description fields stay null. For example, the
        // name external_primary gives isPrimary true and every other optional field null.
        if (androidStorageVolume != null) {
            isPrimary = androidStorageVolume.isPrimary();
            isRemovable = androidStorageVolume.isRemovable();
            isEmulated = androidStorageVolume.isEmulated();
            directory = androidStorageVolume.getDirectory();
            description = androidStorageVolume.getDescription(context);
        } else {
            isPrimary = "external_primary".equals(volumeName);
        }

        // Version and generation pass through unchanged and may be null when the caller could not
        // read them.
        return new StorageVolume2(volumeName, isPrimary, isRemovable, isEmulated, directory, description, mediaStoreVersion, mediaStoreGeneration);
    }

    /**
     * Builds the bucket for a volume's top level, with relative path "/" and the fixed display
     * name Device. This is the same name buildQueryResult gives rows whose path is "/" and whose
     * bucket display name is missing.
     */
    static DirectoryVolume createRootVolume(String volumeName) {
        BucketIdentifier identifier = new BucketIdentifier(volumeName, "/");
        BucketInfo info = new BucketInfo("Device");
        return new DirectoryVolume(identifier, info);
    }

    /**
     * Builds a two-level default bucket whose path joins directory and subDirectory; directory
     * must not be null because equalsIgnoreCase is called on it. The display name is subDirectory
     * unless the pair matches a known camera or screenshot location, ignoring case, in which case
     * a string resource is used. For example, the DCIM constant plus camera gets the camera album
     * name, while DCIM plus Other keeps Other.
     */
    static DirectoryVolume createAlbumKey(Context context, String volumeName, String directory, String subDirectory) {
        String relativePath = MediaStoreUtil.joinPaths(directory, subDirectory);
        String displayName = subDirectory;
        // Camera
        if (directory.equalsIgnoreCase(Bucket.DCIM_DIRECTORY) && subDirectory.equalsIgnoreCase("Camera")) {
            displayName = context.getString(StringIds.albumNameCamera);
            // Screenshots
        } else if (directory.equalsIgnoreCase(Bucket.DCIM_DIRECTORY) && subDirectory.equalsIgnoreCase(Bucket.SCREENSHOTS_DIRECTORY)) {
            displayName = context.getString(StringIds.albumNameScreenshots);
            // Screenshots
        } else if (directory.equalsIgnoreCase(Bucket.PICTURES_DIRECTORY) && subDirectory.equalsIgnoreCase(Bucket.SCREENSHOTS_DIRECTORY)) {
            // Screenshots under either the DCIM or the Pictures directory get the same display
            // name, so two buckets with different paths can show the same label.
            displayName = context.getString(StringIds.albumNameScreenshots);
        }
        BucketIdentifier identifier = new BucketIdentifier(volumeName, relativePath);
        BucketInfo info = new BucketInfo(displayName);
        return new DirectoryVolume(identifier, info);
    }

    /**
     * Builds a single-level default bucket. The identifier uses the normalized directory so it can
     * match paths read from cursor rows, while the display name keeps the directory exactly as
     * passed.
     */
    static DirectoryVolume createAlbum(String volumeName, String directory) {
        String relativePath = MediaStoreUtil.normalizeDirectory(directory);
        BucketIdentifier identifier = new BucketIdentifier(volumeName, relativePath);
        BucketInfo info = new BucketInfo(directory);
        return new DirectoryVolume(identifier, info);
    }

    /**
     * Each column reader takes an index from getColumnIndex, where -1 means the cursor has no such
     * column, and returns null in that case without reading. For the numeric readers that is the
     * only way to get null, because getInt and getLong return primitives. Here a stored 1 reads as
     * true and any other integer, including 0, as false.
     */
    private static Boolean getBooleanOrNull(Cursor cursor, int columnIndex) {
        return columnIndex != -1 ? cursor.getInt(columnIndex) == 1 : null;
    }

    private static Integer getIntOrNull(Cursor cursor, int columnIndex) {
        return columnIndex != -1 ? cursor.getInt(columnIndex) : null;
    }

    private static Long getLongOrNull(Cursor cursor, int columnIndex) {
        return columnIndex != -1 ? cursor.getLong(columnIndex) : null;
    }

    private static String getStringOrNull(Cursor cursor, int columnIndex) {
        return columnIndex != -1 ? cursor.getString(columnIndex) : null;
    }

    /**
     * Picks the first usable timestamp in milliseconds: date taken as read, otherwise date added,
     * otherwise date modified. The last two are stored in seconds and are multiplied by 1000. A
     * value of 0 counts as unusable and moves on to the next column, so taken 0 and added 5 gives
     * 5000. The result is null only when all three columns are absent. If a present column reads 0
     * and the later ones are absent or also 0, the method returns 0 rather than null.
     */
    private static Long getTimestampOrNull(Cursor cursor, int dateTakenIndex, int dateAddedIndex, int dateModifiedIndex) {
        Long timestamp = null;

        if (dateTakenIndex != -1) {
            timestamp = cursor.getLong(dateTakenIndex);
        }

        if (timestamp == null || timestamp == 0) {
            if (dateAddedIndex != -1) {
                timestamp = cursor.getLong(dateAddedIndex) * 1000L;
            }
        }

        if (timestamp == null || timestamp == 0) {
            if (dateModifiedIndex != -1) {
                timestamp = cursor.getLong(dateModifiedIndex) * 1000L;
            }
        }

        return timestamp;
    }

    /**
     * Both content URI getters pass the volume name straight to MediaStore. buildQueryResult
     * appends each row's id to the result, and skips the row if the getter returns null.
     */
    static Uri getImagesContentUri(String volumeName) {
        return MediaStore.Images.Media.getContentUri(volumeName);
    }

    static Uri getVideosContentUri(String volumeName) {
        return MediaStore.Video.Media.getContentUri(volumeName);
    }

    /**
     * Adds one to the tally for reason, starting at 1 the first time a reason is seen.
     * buildQueryResult shares one map across image and video rows, so a key such as
     * DISPLAY_NAME_NULL sums both kinds.
     */
    private static void incrementCount(Map<String, Integer> skipCount, String reason) {
        Integer count = skipCount.get(reason);
        if (count == null) {
            skipCount.put(reason, 1);
        } else {
            skipCount.put(reason, count + 1);
        }
    }

    /**
     * Build model from media store result.
     *
     * @param context the context
     * @param volumes the volumes
     * @param imageCursor the image cursor, may be null
     * @param videoCursor the videos cursor, may be null
     * @return the new result
     */
    static VolumeManager buildQueryResult(
            Context context,
            Set<StorageVolume2> volumes,
            Cursor imageCursor,
            Cursor videoCursor
    ) {
        // Skip reasons
        HashMap<String, Integer> skipCount = new HashMap<>();

        // Volumes
        Map<String, StorageVolume2> storageVolumes = new HashMap<>();

        // Assets
        Set<MediaItem> assets = new HashSet<>();
        // These are subsets of assets: an asset in either set is also in assets, and rows whose
        // flag column is absent or reads false are added only to assets.
        Set<MediaItem> favoriteAssets = new HashSet<>();
        Set<MediaItem> trashedAssets = new HashSet<>();

        // Buckets
        Map<BucketIdentifier, Bucket> bucketSet = new HashMap<>();
        // bucketSet is keyed by identifier, and each row builds a fresh identifier from its volume
        // name and normalized relative path. Finding an existing bucket therefore depends on
        // BucketIdentifier comparing by value. bucketPositionMap records the single bucket each
        // accepted asset belongs to.
        Map<MediaItem, Bucket> bucketPositionMap = new HashMap<>();

        // Volume group
        Map<StorageVolume2, VolumeGroup> storageVolumeCollection = new HashMap<>();

        // Index all volumes
        for (StorageVolume2 volume : volumes) {
            // Volumes are indexed by name before any row is read, because rows that name a volume
            // missing from this map are skipped later as VOLUME_UNKNOWN. If two volumes share a
            // name, the later one replaces the earlier here.
            String volumeName = volume.getVolumeName();
            storageVolumes.put(volumeName, volume);

            // Default buckets of this volume
            DirectoryVolume rootBucket = createRootVolume(volumeName);
            // Nine default buckets are created per volume before any row is read. They appear in
            // the result even when no asset lives in them. A row whose path matches one of them
            // reuses it instead of creating a bucket named from the row.
            DirectoryVolume androidBucket = createAlbum(volumeName, "Android");
            DirectoryVolume dcimBucket = createAlbum(volumeName, Bucket.DCIM_DIRECTORY);
            DirectoryVolume picturesBucket = createAlbum(volumeName, Bucket.PICTURES_DIRECTORY);
            DirectoryVolume downloadBucket = createAlbum(volumeName, Bucket.DOWNLOADS_DIRECTORY);
            DirectoryVolume documentsBucket = createAlbum(volumeName, Bucket.DOCUMENTS_DIRECTORY);
            DirectoryVolume DCIMCameraBucket = createAlbumKey(context, volumeName, Bucket.DCIM_DIRECTORY, "Camera");
            DirectoryVolume DCIMScreenshots = createAlbumKey(context, volumeName, Bucket.DCIM_DIRECTORY, Bucket.SCREENSHOTS_DIRECTORY);
            DirectoryVolume PicturesScreenshots = createAlbumKey(context, volumeName, Bucket.PICTURES_DIRECTORY, Bucket.SCREENSHOTS_DIRECTORY);

            // Specific volume map
            VolumeGroup storageVolumeGroupContainer = new VolumeGroup(volume,
                    rootBucket,
                    androidBucket,
                    // DCIM
                    dcimBucket,
                    // Pictures
                    picturesBucket,
                    // Downloads
                    downloadBucket,
                    // Documents
                    documentsBucket,
                    DCIMCameraBucket,
                    DCIMScreenshots,
                    PicturesScreenshots);

            // The group keeps the volume together with its nine default buckets. It is keyed by
            // the volume object, whereas storageVolumes is keyed by name.
            storageVolumeCollection.put(volume, storageVolumeGroupContainer);

            // Collect buckets
            bucketSet.put(rootBucket.getIdentifier(), rootBucket);
            bucketSet.put(androidBucket.getIdentifier(), androidBucket);
            bucketSet.put(dcimBucket.getIdentifier(), dcimBucket);
            bucketSet.put(picturesBucket.getIdentifier(), picturesBucket);
            bucketSet.put(downloadBucket.getIdentifier(), downloadBucket);
            bucketSet.put(documentsBucket.getIdentifier(), documentsBucket);
            bucketSet.put(DCIMCameraBucket.getIdentifier(), DCIMCameraBucket);
            bucketSet.put(DCIMScreenshots.getIdentifier(), DCIMScreenshots);
            bucketSet.put(PicturesScreenshots.getIdentifier(), PicturesScreenshots);
        }

        // Parse images
        int imageSkipped = 0;

        // A null cursor, or one with no rows, leaves the image side empty and imageSkipped at 0.
        // moveToFirst must succeed before the do-while, because the loop reads the current row
        // before advancing.
        if (imageCursor != null) {
            if (imageCursor.moveToFirst()) {
                int idColumn = 0;
                int volumeNameColumn = 0;
                int dateAddedColumn = 0;
                int dateTakenColumn = 0;
                int dateModifiedColumn = 0;
                int dataColumn = 0;
                int displayNameColumn = 0;
                int relativePathColumn = 0;
                int bucketDisplayNameColumn = 0;
                int mimeTypeColumn = 0;
                int sizeColumn = 0;
                int widthColumn = 0;
                int heightColumn = 0;
                int orientationColumn = 0;
                int isFavoriteColumn = 0;
                int isTrashedColumn = 0;

                // Column indices are looked up once per cursor, and any column missing from the
                // projection comes back as -1. If the id or size column is missing, getLongOrNull
                // returns null for every row, so every image is skipped under that reason.
                idColumn = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                volumeNameColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.VOLUME_NAME);
                dateAddedColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                dateTakenColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                dateModifiedColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                dataColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                displayNameColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                relativePathColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH);
                sizeColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                widthColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                heightColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                mimeTypeColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                orientationColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                bucketDisplayNameColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                isTrashedColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.IS_TRASHED);
                isFavoriteColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.IS_FAVORITE);

                // Every field is read first, so the checks below only compare values. A continue
                // inside this do-while still jumps to the moveToNext condition, so a skipped row
                // never ends the loop early.
                do {
                    // Identifier column
                    Long mediaId = getLongOrNull(imageCursor, idColumn);
                    // Timestamps
                    Long timestamp = getTimestampOrNull(imageCursor, dateTakenColumn, dateAddedColumn, dateModifiedColumn);
                    // Volume name
                    String volumeName = getStringOrNull(imageCursor, volumeNameColumn);
                    String filepath = getStringOrNull(imageCursor, dataColumn);
                    String relativePath = getStringOrNull(imageCursor, relativePathColumn);
                    String displayName = getStringOrNull(imageCursor, displayNameColumn);
                    String bucketDisplayName = getStringOrNull(imageCursor, bucketDisplayNameColumn);
                    String mimeType = getStringOrNull(imageCursor, mimeTypeColumn);
                    // Size / dimensions
                    Long fileSize = getLongOrNull(imageCursor, sizeColumn);
                    Integer orientation = getIntOrNull(imageCursor, orientationColumn);
                    Integer width = getIntOrNull(imageCursor, widthColumn);
                    Integer height = getIntOrNull(imageCursor, heightColumn);
                    // Trashed / favorite
                    Boolean isTrashed = getBooleanOrNull(imageCursor, isTrashedColumn);
                    Boolean isFavorite = getBooleanOrNull(imageCursor, isFavoriteColumn);

                    // Required properties
                    if (mediaId == null) {
                        // Checks run in a fixed order and only the first failing one is counted. A
                        // row missing both its display name and its file path is tallied once, as
                        // DISPLAY_NAME_NULL, and adds one to imageSkipped.
                        Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: MediaId)");
                        incrementCount(skipCount, "MEDIA_ID_NULL");
                        imageSkipped += 1;
                        continue;
                    } else if (volumeName == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: VolumeName)");
                        incrementCount(skipCount, "VOLUME_NAME_NULL");
                        imageSkipped += 1;
                        continue;
                    } else if (displayName == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: DisplayName)");
                        incrementCount(skipCount, "DISPLAY_NAME_NULL");
                        imageSkipped += 1;
                        continue;
                    } else if (timestamp == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (cannot determine timestamp)");
                        incrementCount(skipCount, "TIMESTAMP_NULL");
                        imageSkipped += 1;
                        continue;
                    } else if (filepath == null) {
                        Log.d("MediaStoreServiceHelper", "Skipping image asset (null filepath)");
                        incrementCount(skipCount, "FILE_PATH_NULL");
                        imageSkipped += 1;
                        continue;
                    } else if (fileSize == null) {
                        Log.d("MediaStoreServiceHelper", "Skipping image asset (null file size)");
                        incrementCount(skipCount, "FILE_SIZE_NULL");
                        imageSkipped += 1;
                        continue;
                    }

                    // The relative path is needed both for the bucket lookup and for the root
                    // fallback below, so a row without one is dropped.
                    if (relativePath == null) {
                        Log.d("MediaStoreServiceHelper", "Skipping image without relative path");
                        incrementCount(skipCount, "RELATIVE_PATH_NULL");
                        imageSkipped += 1;
                        continue;
                    }

                    if (bucketDisplayName == null) {
                        // The Device fallback applies only to a row whose relative path is exactly
                        // "/" before normalization, matching the root bucket's name. Any other row
                        // that lacks a bucket display name is skipped.
                        if (relativePath.equals("/")) {
                            bucketDisplayName = "Device";
                        } else {
                            Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: BucketDisplayName)");
                            incrementCount(skipCount, "BUCKET_DISPLAY_NAME_NULL");
                            imageSkipped += 1;
                            continue;
                        }
                    }

                    // A row is kept only if its own volume name is one of the volumes passed in.
                    StorageVolume2 volume = storageVolumes.get(volumeName);
                    if (volume == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping since volume is unknown");
                        incrementCount(skipCount, "VOLUME_UNKNOWN");
                        imageSkipped += 1;
                        continue;
                    }

                    Uri baseContentUri = MediaStoreHelper.getImagesContentUri(volumeName);
                    if (baseContentUri == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping since base content URI is null");
                        incrementCount(skipCount, "IMAGE_BASE_URI_UNKNOWN");
                        imageSkipped += 1;
                        continue;
                    }

                    // Append individual path for this item
                    String longMediaId = Long.toString(mediaId);
                    // The item URI is built from the row's own volume, not the collection the
                    // cursor came from, by appending the id as the last path segment. For id 42,
                    // the segment is 42.
                    Uri contentUri = baseContentUri
                            .buildUpon()
                            .appendPath(longMediaId)
                            .build();

                    // The identifier pairs that URI with the numeric id and the volume name. The
                    // metadata takes the resolved millisecond timestamp, and GalleryUtil.setDate
                    // is then given the same value.
                    MediaId assetIdentifier = MediaId.forImages(contentUri, mediaId, volumeName);
                    MediaMetadata meta = new MediaMetadata(timestamp, displayName, filepath, fileSize, mimeType, width, height, orientation);
                    GalleryUtil.setDate(meta, timestamp);

                    MediaItem asset = new MediaItem(assetIdentifier, meta);
                    assets.add(asset);

                    // A default bucket is reused when its identifier equals the one built from the
                    // normalized row path. Otherwise a Bucket named from the row's bucket display
                    // name is created once, and every later row with the same volume and path
                    // shares it, whether image or video.
                    String normalizedPath = MediaStoreUtil.normalizeRelativePath(relativePath);
                    BucketIdentifier identifier = new BucketIdentifier(volumeName, normalizedPath);
                    Bucket bucket = bucketSet.get(identifier);

                    // Check if bucket is known
                    if (bucket == null) {
                        BucketInfo info = new BucketInfo(bucketDisplayName);
                        bucket = new Bucket(identifier, info);
                        bucketSet.put(bucket.getIdentifier(), bucket);
                    }

                    bucketPositionMap.put(asset, bucket);

                    // A null flag, meaning the column is absent, and a false flag both add nothing
                    // here.
                    if (isTrashed != null) {
                        if (isTrashed) {
                            trashedAssets.add(asset);
                        }
                    }

                    if (isFavorite != null) {
                        if (isFavorite) {
                            favoriteAssets.add(asset);
                        }
                    }
                } while (imageCursor.moveToNext());
            }
        }

        // Parse videos
        int videoSkipped = 0;

        // Videos go through the same steps into the same collections and skip map, with
        // videoSkipped counting only video drops. Because bucketSet is shared, a video in a folder
        // first seen through an image joins that image's bucket.
        if (videoCursor != null) {
            if (videoCursor.moveToFirst()) {
                int idColumn = 0;
                int volumeNameColumn = 0;
                int bucketIdColumn = 0;
                int bucketDisplayNameColumn = 0;
                int dataColumn = 0;
                int displayNameColumn = 0;
                int relativePathColumn = 0;
                int dateTakenColumn = 0;
                int dateAddedColumn = 0;
                int dateModifiedColumn = 0;
                int isTrashedColumn = 0;
                int isFavoriteColumn = 0;
                int widthColumn = 0;
                int heightColumn = 0;
                int durationColumn = 0;
                int mimeTypeColumn = 0;
                int sizeColumn = 0;
                int orientationColumn = 0;

                // Row ID
                idColumn = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                // Volume names
                volumeNameColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.VOLUME_NAME);
                // Album ID
                bucketIdColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                // Album name
                bucketDisplayNameColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                // Data
                dataColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                relativePathColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH);
                // Shared properties
                dateTakenColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                dateAddedColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                dateModifiedColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                widthColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                heightColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                mimeTypeColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                // Size / duration & miscellaneous
                sizeColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                orientationColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION);
                displayNameColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                durationColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                // Trashed & favorite flags
                isTrashedColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.IS_TRASHED);
                isFavoriteColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.IS_FAVORITE);

                int isDownloadColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.IS_DOWNLOAD);

                do {
                    Long mediaId = getLongOrNull(videoCursor, idColumn);
                    Long timestamp = getTimestampOrNull(videoCursor, dateTakenColumn, dateAddedColumn, dateModifiedColumn);
                    String volumeName = getStringOrNull(videoCursor, volumeNameColumn);
                    String filepath = getStringOrNull(videoCursor, dataColumn);
                    String relativePath = getStringOrNull(videoCursor, relativePathColumn);
                    String displayName = getStringOrNull(videoCursor, displayNameColumn);
                    String bucketDisplayName = getStringOrNull(videoCursor, bucketDisplayNameColumn);
                    String mimeType = getStringOrNull(videoCursor, mimeTypeColumn);
                    Long fileSize = getLongOrNull(videoCursor, sizeColumn);
                    Integer orientation = getIntOrNull(videoCursor, orientationColumn);
                    Integer width = getIntOrNull(videoCursor, widthColumn);
                    Integer height = getIntOrNull(videoCursor, heightColumn);

                    // Nullable properties
                    Long duration = getLongOrNull(videoCursor, durationColumn);
                    Boolean isTrashed = getBooleanOrNull(videoCursor, isTrashedColumn);
                    Boolean isFavorite = getBooleanOrNull(videoCursor, isFavoriteColumn);
                    Boolean isDownload = getBooleanOrNull(videoCursor, isDownloadColumn);

                    // The checks and their order match the image loop, so a row with the same
                    // missing fields fails on the same reason whichever cursor it comes from.
                    if (mediaId == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: MediaId)");
                        incrementCount(skipCount, "MEDIA_ID_NULL");
                        videoSkipped += 1;
                        continue;
                    } else if (volumeName == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: VolumeName)");
                        incrementCount(skipCount, "VOLUME_NAME_NULL");
                        videoSkipped += 1;
                        continue;
                    } else if (displayName == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: DisplayName)");
                        incrementCount(skipCount, "DISPLAY_NAME_NULL");
                        videoSkipped += 1;
                        continue;
                    } else if (timestamp == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping asset (cannot determine timestamp)");
                        incrementCount(skipCount, "TIMESTAMP_NULL");
                        videoSkipped += 1;
                        continue;
                    } else if (filepath == null) {
                        Log.d("MediaStoreServiceHelper", "Skipping image asset (null filepath)");
                        incrementCount(skipCount, "FILE_PATH_NULL");
                        videoSkipped += 1;
                        continue;
                    } else if (fileSize == null) {
                        Log.d("MediaStoreServiceHelper", "Skipping image asset (null file size)");
                        incrementCount(skipCount, "FILE_SIZE_NULL");
                        videoSkipped += 1;
                        continue;
                    }

                    if (relativePath == null) {
                        Log.d("MediaStoreServiceHelper", "Skipping image without relative path");
                        incrementCount(skipCount, "RELATIVE_PATH_NULL");
                        videoSkipped += 1;
                        continue;
                    }

                    if (bucketDisplayName == null) {
                        if (relativePath.equals("/")) {
                            bucketDisplayName = "Device";
                        } else {
                            Log.w("MediaStoreServiceHelper", "Skipping asset (Missing: BucketDisplayName)");
                            incrementCount(skipCount, "BUCKET_DISPLAY_NAME_NULL");
                            videoSkipped += 1;
                            continue;
                        }
                    }

                    StorageVolume2 volume = storageVolumes.get(volumeName);
                    if (volume == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping since volume is unknown");
                        incrementCount(skipCount, "VOLUME_UNKNOWN");
                        videoSkipped += 1;
                        continue;
                    }

                    // A video row uses the video content URI of its own volume, and a null base
                    // URI is tallied under its own key, VIDEO_BASE_URI_UNKNOWN.
                    Uri baseContentUri = MediaStoreHelper.getVideosContentUri(volumeName);
                    if (baseContentUri == null) {
                        Log.w("MediaStoreServiceHelper", "Skipping since base video content URI is null");
                        incrementCount(skipCount, "VIDEO_BASE_URI_UNKNOWN");
                        videoSkipped += 1;
                        continue;
                    }

                    // Append individual path for this item
                    String longMediaId = Long.toString(mediaId);
                    Uri contentUri = baseContentUri
                            .buildUpon()
                            .appendPath(longMediaId)
                            .build();

                    MediaId assetIdentifier = MediaId.forVideo(contentUri, mediaId, volumeName);
                    MediaMetadata meta = new MediaMetadata(timestamp, displayName, filepath, fileSize, mimeType, width, height, orientation);
                    GalleryUtil.setDate(meta, timestamp);
                    if (duration != null) {
                        meta.setDateTaken(duration);
                    }

                    MediaItem asset = new MediaItem(assetIdentifier, meta);
                    assets.add(asset);

                    String normalizedPath = MediaStoreUtil.normalizeRelativePath(relativePath);
                    BucketIdentifier identifier = new BucketIdentifier(volumeName, normalizedPath);
                    Bucket bucket = bucketSet.get(identifier);

                    // Check if bucket is known
                    if (bucket == null) {
                        BucketInfo info = new BucketInfo(bucketDisplayName);
                        bucket = new Bucket(identifier, info);
                        bucketSet.put(bucket.getIdentifier(), bucket);
                    }

                    bucketPositionMap.put(asset, bucket);

                    if (isTrashed != null) {
                        if (isTrashed) {
                            trashedAssets.add(asset);
                        }
                    }

                    if (isFavorite != null) {
                        if (isFavorite) {
                            favoriteAssets.add(asset);
                        }
                    }
                } while (videoCursor.moveToNext());
            }
        }

        // Build buckets
        Set<Bucket> buckets = new HashSet<>(bucketSet.values());
        // Buckets are copied from the map into a set, including default buckets no asset uses, and
        // the volume groups are copied the same way.
        Set<VolumeGroup> bucketsGroup = new HashSet<>(storageVolumeCollection.values());

        // Create result
        VolumeManager result = new VolumeManager(volumes, assets, trashedAssets, favoriteAssets, buckets, bucketPositionMap, bucketsGroup);

        // The result receives the image skip total through setVersion, the video skip total
        // through setGeneration, and the per-reason tallies through setStats. For example, two
        // images and one video lacking a display name give 2, 1, and DISPLAY_NAME_NULL mapped to
        // 3.
        result.setVersion(imageSkipped);
        result.setGeneration(videoSkipped);
        result.setStats(skipCount);

        return result;
    }


}
