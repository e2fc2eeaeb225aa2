/*
 * Holds the MediaStore column lists used to query images and videos, path helpers that reshape
 * relative paths into a slash-terminated form without leading slashes, and a mapper from media
 * items to their content URIs. joinBucketPath builds on normalizeRelativePath, while joinPaths and
 * normalizeDirectory also trim trailing slashes.
 */
package app.util2;

import app.media.MediaItem;

import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("WeakerAccess")
public abstract class MediaStoreUtil {
    /**
     * Column order fixes cursor positions: IS_TRASHED sits at 17, IS_FAVORITE at 18 and
     * IS_DOWNLOAD at 19.
     */
    public static final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.RELATIVE_PATH,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.VOLUME_NAME,
            MediaStore.Images.Media.IS_TRASHED,
            MediaStore.Images.Media.IS_FAVORITE,
            MediaStore.Images.Media.IS_DOWNLOAD,
    };

    /**
     * Matches the image order up to VOLUME_NAME at 16, then inserts DURATION at 17, which shifts
     * the three flags to 18, 19 and 20.
     */
    public static final String[] videoProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.RELATIVE_PATH,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.ORIENTATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.VOLUME_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.IS_TRASHED,
            MediaStore.Video.Media.IS_FAVORITE,
            MediaStore.Video.Media.IS_DOWNLOAD,
    };

    // Appends the directory name to the normalized relative path, ending with a slash.
    public static String joinBucketPath(String relativePath, String directoryName) {
        // Example: "/DCIM" and "Camera" give "DCIM/Camera/", while a root "/" gives "/Camera/".
        final String basePath = normalizeRelativePath(relativePath);
        return basePath + directoryName + "/";
    }

    private static final String TAG = "MediaStoreUtil";

    // Strips leading slashes and makes sure the path ends with a slash; "/" is returned as is.
    public static String normalizeRelativePath(String relativePath) {
        if ("/".equals(relativePath)) {
            return "/";
        }

        String path1 = relativePath;

        // Only leading slashes are removed; repeated trailing ones stay, so "/DCIM//" becomes
        // "DCIM//".
        while (path1.startsWith("/")) {
            path1 = path1.substring(1);
        }

        if (!path1.endsWith("/")) {
            path1 += "/";
        }

        // We log whenever the path had to be changed.
        if (!relativePath.equals(path1)) {
            Log.i(TAG, "Normalized bucket relative path: " + relativePath + " (Normalized to: " + path1 + ")");
        }

        return path1;
    }

    // Joins two path parts after stripping their leading and trailing slashes,
    // so the result has single separators and always ends with a slash.
    public static String joinPaths(String e0, String e1) {
        // Example: "/DCIM/" and "Camera//" give "DCIM/Camera/".
        String e0Next = e0;
        while (e0Next.startsWith("/")) {
            e0Next = e0Next.substring(1);
        }
        while (e0Next.endsWith("/")) {
            e0Next = e0Next.substring(0, e0Next.length() - 1);
        }

        String e1Next = e1;
        while (e1Next.startsWith("/")) {
            e1Next = e1Next.substring(1);
        }
        while (e1Next.endsWith("/")) {
            e1Next = e1Next.substring(0, e1Next.length() - 1);
        }

        return e0Next + "/" + e1Next + "/";
    }

    public static String normalizeDirectory(String path) {
        // Trims slashes at both ends, then adds one: "/DCIM/Camera//" gives "DCIM/Camera/", and
        // "///" gives "/".
        String current = path;
        while (current.startsWith("/")) {
            current = current.substring(1);
        }
        while (current.endsWith("/")) {
            current = current.substring(0, current.length() - 1);
        }
        return current + "/";
    }

    public static List<Uri> toIds(List<MediaItem> items) {
        // Keeps input order, one URI per item.
        return items.stream().map(MediaItem::getContentUri).collect(Collectors.toList());
    }
}
