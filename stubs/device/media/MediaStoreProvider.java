// Stand-in for the device's MediaStore provider (the host's media database, not part of the app):
// a small ContentProvider over SQLite, registered by the start example and the tests under the
// authority "media". It holds rows for the image and video files that the caller inserts through
// the MediaStore API, answers the queries, updates, deletes and batch moves that the app makes, and
// the version, generation and delete/write request calls. A request's PendingIntent does nothing by
// itself: the host's consent(PendingIntent) carries it out, as the system does once the user agrees.
package device.media;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private static final String MEDIA_TYPE = "media_type";
    private static final String IMAGES = "images";
    private static final String VIDEO = "video";

    private SQLiteDatabase database;
    /** Names this database: a new one, as after a device's media database is rebuilt, has another. */
    private final String version = UUID.randomUUID().toString();
    private long generation;
    private final Map<PendingIntent, Request> requests = new HashMap<>();

    private static final class Request {
        final String method;
        final List<Uri> uris;

        Request(String method, List<Uri> uris) {
            this.method = method;
            this.uris = uris;
        }
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MEDIA_TYPE + " TEXT, volume_name TEXT, _data TEXT, relative_path TEXT, _display_name TEXT, "
                + "bucket_id INTEGER, bucket_display_name TEXT, mime_type TEXT, _size INTEGER, "
                + "datetaken INTEGER, date_added INTEGER, date_modified INTEGER, orientation INTEGER DEFAULT 0, "
                + "width INTEGER, height INTEGER, latitude REAL, longitude REAL, duration INTEGER, "
                + "is_trashed INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0, is_download INTEGER DEFAULT 0)");
        return true;
    }

    /** images or video, from a MediaStore URI such as content://media/external/images/media[/id]. */
    private static String mediaType(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() == 4;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String volume = uri.getPathSegments().get(0);
        String relativePath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        row.put(MEDIA_TYPE, mediaType(uri));
        row.put(MediaStore.MediaColumns.VOLUME_NAME, "external".equals(volume) ? MediaStore.VOLUME_EXTERNAL_PRIMARY : volume);
        putBucket(row, relativePath);
        long now = System.currentTimeMillis() / 1000;
        row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        if (!row.containsKey(MediaStore.MediaColumns.SIZE) && row.containsKey(MediaStore.MediaColumns.DATA)) {
            row.put(MediaStore.MediaColumns.SIZE, new File(row.getAsString(MediaStore.MediaColumns.DATA)).length());
        }
        long id = database.insert(TABLE, null, row);
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    private static void putBucket(ContentValues row, String relativePath) {
        String path = relativePath == null ? "/" : relativePath;
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, trimmed.substring(trimmed.lastIndexOf('/') + 1));
        row.put(MediaStore.MediaColumns.BUCKET_ID, path.toLowerCase().hashCode());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        boolean includeTrashed = queryArgs != null
                && queryArgs.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED) == MediaStore.MATCH_INCLUDE;
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(MEDIA_TYPE + " = ?");
        args.add(mediaType(uri));
        String volume = uri.getPathSegments().get(0);
        if (!MediaStore.VOLUME_EXTERNAL.equals(volume)) {
            where.append(" AND volume_name = ?");
            args.add(volume);
        }
        if (isItem(uri)) {
            where.append(" AND _id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (!includeTrashed) {
            where.append(" AND is_trashed = 0");
        }
        return database.query(TABLE, projection, where.toString(), args.toArray(new String[0]), null, null, "_id");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, (Bundle) null, null);
    }

    /** Updates one item; a new relative path moves it into that folder. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        if (values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)) {
            putBucket(row, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        }
        int count = database.update(TABLE, row, "_id = ? AND " + MEDIA_TYPE + " = ?",
                new String[] {uri.getLastPathSegment(), mediaType(uri)});
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database.delete(TABLE, "_id = ? AND " + MEDIA_TYPE + " = ?",
                new String[] {uri.getLastPathSegment(), mediaType(uri)});
        changed();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The route that MediaStore's version and generation calls take under this host. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return call(MediaStore.AUTHORITY, method, arg, extras);
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "get_version":
                result.putString(Intent.EXTRA_TEXT, version);
                break;
            case "get_generation":
                result.putLong(Intent.EXTRA_INDEX, generation);
                break;
            case "create_delete_request":
            case "create_write_request":
                ClipData clip = extras.getParcelable("clip_data", ClipData.class);
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                Intent intent = new Intent(method).setPackage(getContext().getPackageName());
                PendingIntent request = PendingIntent.getActivity(getContext(), requests.size(), intent, PendingIntent.FLAG_IMMUTABLE);
                requests.put(request, new Request(method, uris));
                result.putParcelable("result", request);
                break;
            default:
                throw new UnsupportedOperationException(method);
        }
        return result;
    }

    /**
     * The user agrees to the request: a delete request deletes its items; a write request lets the
     * app change them (nothing to do here). Returns the request's items.
     */
    public List<Uri> consent(PendingIntent request) {
        return consent(request.getIntentSender());
    }

    /** The same, for the request whose pending intent has this sender. */
    public List<Uri> consent(IntentSender sender) {
        PendingIntent request = null;
        for (PendingIntent pending : requests.keySet()) {
            if (pending.getIntentSender().equals(sender)) {
                request = pending;
            }
        }
        Request granted = requests.remove(request);
        if ("create_delete_request".equals(granted.method)) {
            for (Uri uri : granted.uris) {
                delete(uri, null, null);
            }
        }
        return granted.uris;
    }

    private void changed() {
        generation++;
    }
}
