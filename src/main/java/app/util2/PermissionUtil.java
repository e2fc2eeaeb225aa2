/*
 * Answers permission and notification questions for a Context. It branches on API 33 (TIRAMISU),
 * where media reading uses separate image and video permissions and posting notifications needs a
 * runtime permission. The notification helpers read the system NotificationManager and report
 * false when it is unavailable.
 */
package app.util2;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PermissionUtil {
    public static boolean hasMediaPermission(Context context) {
        // On API 33 and later both image and video access are required; granting only one yields
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final boolean readMediaImages = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            final boolean readMediaVideo = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            return readMediaImages && readMediaVideo;
        } else {
            // Older releases check the single external-storage read permission instead.
            final boolean existStorage = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            return existStorage;
        }
    }
    public static boolean hasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            // The runtime permission does not exist before API 33
            return true;
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Returns whether notifications are enabled for the application
        final NotificationManager mgr = context.getSystemService(NotificationManager.class);
        // A missing NotificationManager is treated as notifications being off rather than causing
        // an exception.
        if (mgr == null) {
            return false;
        }
        return mgr.areNotificationsEnabled();
    }

    public static boolean isNotificationsAllowed(Context context) {
        return areNotificationsEnabled(context);
    }

    public static boolean areNotificationsPaused(Context context) {
        final NotificationManager mgr = context.getSystemService(NotificationManager.class);
        // Likewise reports not paused when the manager is missing.
        if (mgr == null) {
            return false;
        }
        return mgr.areNotificationsPaused();
    }

    public static boolean isApi33OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
