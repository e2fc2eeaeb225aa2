/*
 * Loads the device's MediaStore images and videos into the app's media model and carries out
 * MediaStore edits. loadAssets schedules queryAssets on the background runner. That method lists
 * external volumes with their version and generation, queries the external image and video
 * collections with trashed and favorite rows included, passes both cursors to
 * MediaStoreHelper.buildQueryResult, and posts the result or null to the callback. Thumbnails load
 * per item, either directly or through ThumbnailTask. Delete and write requests, bucket creation
 * and moves act on MediaItem content URIs. The context and storage manager stored at construction
 * are shared by all of these.
 */
package media.store;

import app.media.Bucket;
import app.media.BucketIdentifier;
import app.media.BucketInfo;
import app.media.MediaItem;
import app.media.StorageVolume2;
import app.media.VolumeManager;
import app.util2.MediaStoreUtil;

import co.norrolix.app.App;

import events.AppStateEvent;

import tasks.AsyncTaskRunner;
import tasks.LoadCallback;
import app.service.BaseMediaService;

import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaStoreService extends BaseMediaService {

    private final Context context;
    private final StorageManager storageManager;

    public MediaStoreService(Context context, AsyncTaskRunner mainCallbackRunner, AsyncTaskRunner asyncCallbackRunner) {
        super(mainCallbackRunner, asyncCallbackRunner);
        this.context = context;
        // getSystemService can return null, which mapStorageVolumes checks before using the
        // manager.
        this.storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Maps each system storage volume by its MediaStore volume name so loadGalleryVolumes can pair
     * MediaStore names with system volumes. Without a storage manager the map is empty, and every
     * volume is later built from its name alone.
     */
    private Map<String, StorageVolume> mapStorageVolumes() {
        Map<String, StorageVolume> volumeMap = new HashMap<>();

        if (storageManager == null) {
            Log.e("MediaStoreService", "SystemServiceStorageManagerNull");
            return volumeMap;
        }

        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        for (StorageVolume storageVolume : storageVolumes) {
            volumeMap.put(storageVolume.getMediaStoreVolumeName(), storageVolume);
        }

        return volumeMap;
    }

    private Set<StorageVolume2> loadGalleryVolumes(Context context) {
        String TAG = "MediaStoreService";
        Set<String> volumeNames = MediaStore.getExternalVolumeNames(context);
        Map<String, StorageVolume> storageVolumeMap = mapStorageVolumes();

        Set<StorageVolume2> volumes = new HashSet<>();
        // One StorageVolume2 is produced per external volume name, even when the version lookup
        // fails or no system volume matches. Each failure only logs and dispatches an app state
        // event. If getGeneration throws after getVersion succeeded, the version is kept and only
        // the generation stays null.
        for (String volumeName : volumeNames) {
            // MediaStore version and generation of this volume
            String version = null;
            Long generation = null;
            try {
                version = MediaStore.getVersion(context, volumeName);
                generation = MediaStore.getGeneration(context, volumeName);
            } catch (Exception e) {
                Log.w(TAG, "loadGalleryVolumes() cannot load media store version / generation");
                App.dispatchAppStateEvent(AppStateEvent.mediaStoreVersionUnavailable());
            }

            // Matching android storage volume
            StorageVolume storageVolume = storageVolumeMap.get(volumeName);
            if (storageVolume == null) {
                Log.w(TAG, "loadGalleryVolumes() cannot find android storage volume");
                App.dispatchAppStateEvent(AppStateEvent.storageVolumeMissing());
            }

            StorageVolume2 volume = MediaStoreHelper.createVolume(context, volumeName, storageVolume, version, generation);
            volumes.add(volume);
        }

        return volumes;
    }

    /**
     * Volumes are loaded before querying so buildQueryResult can drop rows from volumes it does
     * not know.
     */
    private void queryAssets(Context context, CancellationSignal signal, LoadCallback callback) {
        Set<StorageVolume2> volumes = loadGalleryVolumes(context);

        // These match arguments make both queries return trashed and favorite rows as well, which
        // buildQueryResult then sorts into its trashed and favorite sets.
        Bundle args = new Bundle();
        // Include trashed assets too
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE);
        // Include favorite assets too
        args.putInt(MediaStore.QUERY_ARG_MATCH_FAVORITE, MediaStore.MATCH_INCLUDE);

        // The external collections span all external volumes, which is why each row's own volume
        // name is used later to build its item URI.
        Uri imagesUri = MediaStoreHelper.getImagesContentUri("external");
        Uri videosUri = MediaStoreHelper.getVideosContentUri("external");

        Cursor imageCursor = null;
        Cursor videoCursor = null;
        VolumeManager result;

        try {
            if (imagesUri != null) {
                imageCursor = context.getContentResolver().query(imagesUri, MediaStoreUtil.imageProjection, args, signal);
            }

            if (videosUri != null) {
                videoCursor = context.getContentResolver().query(videosUri, MediaStoreUtil.videoProjection, args, signal);
            }

            // The load counts as failed only when both queries return null. With just one cursor
            // present, the other side of the result is simply empty.
            if (imageCursor == null && videoCursor == null) {
                App.dispatchAppStateEvent(AppStateEvent.mediaQueryFailed());
                postResult(callback, null);
                return;
            }

            result = MediaStoreHelper.buildQueryResult(context, volumes, imageCursor, videoCursor);
        } finally {
            // Both cursors are closed whether the helper returns or throws. If it throws, the
            // exception propagates and no result is posted.
            if (imageCursor != null) {
                imageCursor.close();
            }

            if (videoCursor != null) {
                videoCursor.close();
            }
        }

        postResult(callback, result);
    }

    /**
     * The context passed here, not the one given to the constructor, is used for the volume
     * listing and the queries.
     */
    public synchronized void loadAssets(final Context context, final CancellationSignal signal, LoadCallback callback) {
        runInBackground(() -> queryAssets(context, signal, callback));
    }

    /**
     * Returns null without querying when the signal is already cancelled, and also when loading is
     * cancelled or fails with an IOException, so callers must handle null.
     */
    public Bitmap loadThumbnail(MediaItem asset, Size size, CancellationSignal signal) {
        if (signal != null && signal.isCanceled()) {
            return null;
        }

        Uri contentUri = asset.getContentUri();

        try {
            return context.getContentResolver().loadThumbnail(contentUri, size, signal);
        } catch (OperationCanceledException nope) {
            return null;
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * AsyncTask wrapper around loadThumbnail that fetches through the application's shared
     * MediaStoreService in doInBackground. The bitmap, possibly null, reaches the listener from
     * onPostExecute unless the signal was cancelled by then. Cancelling the task cancels the
     * signal too, and loadThumbnail passes that signal to the content resolver.
     */
    public static class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private final MediaItem asset;
        private final Size size;
        private final ThumbnailCallback listener;
        private final CancellationSignal signal;

        public ThumbnailTask(MediaItem asset, Size size, ThumbnailCallback listener, CancellationSignal signal) {
            this.asset = asset;
            this.size = size;
            this.listener = listener;
            this.signal = signal;
        }

        /**
         * Loads the thumbnail in background.
         *
         * @param params Unused.
         * @return The loaded bitmap, may be null.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }

            if (signal != null && signal.isCanceled()) {
                return null;
            }

            return App.getMediaStoreService().loadThumbnail(asset, size, signal);
        }

        /**
         * Once the thumbnail is loaded it is delivered to the listener.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }

        /**
         * Checked again on delivery because the signal can be cancelled while the load runs. A
         * null bitmap is still delivered when the signal is not cancelled.
         */
        protected void deliverResult(Bitmap bitmap) {
            if (signal != null && signal.isCanceled()) {
                return;
            }

            if (listener != null) {
                listener.onThumbnailLoaded(bitmap);
            }
        }

        /**
         * Cancel loading completely.
         */
        @Override
        protected void onCancelled() {
            if (signal != null) {
                signal.cancel();
            }
        }
    }

    /**
     * Both request builders turn the items into URIs with MediaStoreUtil.toIds and return a
     * PendingIntent that the caller must launch for user consent. Nothing is deleted or written by
     * the call itself.
     */
    public synchronized PendingIntent createDeleteIntent(List<MediaItem> assets) {
        Log.d("MediaStoreService", "deleteAssetsIntent()");
        // SDK 30
        List<Uri> uris = MediaStoreUtil.toIds(assets);
        return MediaStore.createDeleteRequest(context.getContentResolver(), uris);
    }

    public synchronized PendingIntent createWriteIntent(List<MediaItem> assets) {
        Log.d("MediaStoreService", "writeAssetsIntent()");
        // SDK 30
        List<Uri> uris = MediaStoreUtil.toIds(assets);
        return MediaStore.createWriteRequest(context.getContentResolver(), uris);
    }

    /**
     * Only builds a bucket object and writes nothing to storage. An empty name returns null;
     * otherwise the new path is the parent's relative path joined with the name, on the parent's
     * volume.
     */
    public Bucket createBucket(String bucketDisplayName, Bucket bucket) {
        synchronized (this) {
            if (bucketDisplayName.length() == 0) {
                return null;
            }

            String bucketRelativePath = bucket.getRelativePath();
            String destinationPath = MediaStoreUtil.joinBucketPath(bucketRelativePath, bucketDisplayName);

            BucketIdentifier bid = new BucketIdentifier(bucket.getVolumeName(), destinationPath);
            BucketInfo bi = new BucketInfo(bucketDisplayName);

            return new Bucket(bid, bi);
        }
    }

    /**
     * Builds one update per item that sets relative_path to the destination bucket's path, and
     * applies them all as one batch to the media authority. Entries with a null bucket are left
     * out, so three items with one null bucket yield two operations. Returns the number of
     * results, or 0 when the batch throws.
     */
    public int moveAssetsToBuckets(Map<MediaItem, Bucket> assetBuckets) {
        synchronized (this) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            for (MediaItem asset : assetBuckets.keySet()) {
                Bucket bucket = assetBuckets.get(asset);

                if (bucket == null) {
                    Log.w("MediaStoreService", "moveAssetsToBuckets() skipping null destination bucket");
                    continue;
                }

                Uri uri = asset.getContentUri();
                ContentValues values = new ContentValues();

                String relativePath = bucket.getRelativePath();
                values.put("relative_path", relativePath);

                ContentProviderOperation op = ContentProviderOperation.newUpdate(uri)
                        .withValues(values)
                        .build();

                operations.add(op);
            }

            try {
                ContentProviderResult[] result = context.getContentResolver()
                        .applyBatch("media", operations);
                return result.length;
            } catch (OperationApplicationException | RemoteException e) {
                e.printStackTrace();
            }

            return 0;
        }
    }
}
