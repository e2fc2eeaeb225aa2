/*
 * Posts one of two organize reminders, but only when the gallery has photos that fit it. Each
 * public method loads the gallery model through whenGalleryLoaded, checks every storage volume for
 * matching photos once loading completes, and calls post on the first match. Both the load and the
 * post are skipped when the needed permission is missing, so a call can end with nothing shown and
 * no error. Both reminders share one channel, one notification id and one tap intent; the tap
 * carries the reminder type to the start activity.
 */
package reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.List;

import app.gallery.model.GalleryModel;
import app.media.CollectionKey;
import app.media.StorageVolume2;
import app.reminder.ReminderStore;
import app.util2.GalleryUtil;
import app.util2.PermissionUtil;
import billing.BillingRepository;
import presenter.BasePresenter;
import res.StringIds;
import tasks.AsyncTaskRunner;

/**
 * Posts the organize reminder notifications when the gallery holds photos for them. A tap opens
 * the app's start screen with the notification's type.
 */
public class ReminderNotifier extends BasePresenter {

    /**
     * Channel id passed to createNotificationChannel on every post. Creating a channel whose id
     * already exists does not add a second channel.
     */
    private static final String CHANNEL = "ORGANIZE_REMINDER";
    /**
     * Both reminder types use this id, so a newer reminder replaces an earlier one still in the
     * shade rather than appearing beside it.
     */
    private static final int NOTIFICATION_ID = 1;

    private final BillingRepository billingRepository;
    private final ReminderStore reminderStore;
    private final GalleryModel galleryModel;

    /**
     * The two runners only go to BasePresenter; this class's own work runs inside the gallery
     * model's load callback.
     */
    public ReminderNotifier(AsyncTaskRunner workRunner, AsyncTaskRunner callbackRunner, BillingRepository billingRepository, ReminderStore reminderStore, GalleryModel galleryModel) {
        super(workRunner, callbackRunner);
        this.billingRepository = billingRepository;
        this.reminderStore = reminderStore;
        this.galleryModel = galleryModel;
    }

    /** Posted only when the gallery holds photos taken on this day in earlier years. */
    public void showOnThisDayReminder(Context context, Calendar now) {
        // The photo check runs only after the load finishes, because the groups it reads come from
        // the loaded model.
        whenGalleryLoaded(context, () -> {
            if (hasOnThisDayPhotos(now)) {
                post(context, StringIds.reminderOnThisDayTitle, StringIds.reminderOnThisDayText,
                        "INPUT_VAL__NOTIFICATION_TYPE_ON_THIS_DAY_ORGANIZE_REMINDER");
            }
        });
    }

    /** Posted only when the gallery holds photos taken last month. */
    public void showMonthlyReminder(Context context, Calendar now) {
        // Same flow as the on-this-day reminder, but the check looks one calendar month back from
        // now.
        whenGalleryLoaded(context, () -> {
            if (hasLastMonthPhotos(now)) {
                post(context, StringIds.reminderMonthlyTitle, StringIds.reminderMonthlyText,
                        "INPUT_VAL__NOTIFICATION_TYPE_MONTHLY_ORGANIZE_REMINDER");
            }
        });
    }

    /** Loads the gallery as the screens do, only with the media permission, then decides. */
    private void whenGalleryLoaded(Context context, Runnable decide) {
        if (PermissionUtil.hasMediaPermission(context)) {
            // The load result is ignored; decide reads the now-loaded model directly. Without the
            // media permission there is no load and no callback, so nothing is posted.
            this.galleryModel.loadAsync(context, result -> decide.run());
        }
    }

    /** Found per volume as the home feed finds its on-this-day rows. */
    private boolean hasOnThisDayPhotos(Calendar now) {
        // Returns true at the first volume with a non-empty group. When there are no volumes, the
        // result is false.
        for (StorageVolume2 volume : (List<StorageVolume2>) this.galleryModel.getFolderTree().getVolumes()) {
            // The day key is worked out for each volume because GalleryUtil.dayOf takes the volume
            // as well as the time.
            CollectionKey day = GalleryUtil.dayOf(volume, now.getTimeInMillis());
            if (this.galleryModel.getOnThisDayGroup(volume, day.getYearNumber(), day.getMonthNumber(), day.getDayNumber()).size() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Found per volume as the home feed finds its monthly rows. */
    private boolean hasLastMonthPhotos(Calendar now) {
        // Works on a clone so the caller's Calendar is left unchanged.
        Calendar lastMonth = (Calendar) now.clone();
        // Calendar rolls the year and clamps the day. For example, 15 January 2024 becomes 15
        // December 2023, and 31 March becomes the last day of February.
        lastMonth.add(Calendar.MONTH, -1);
        for (StorageVolume2 volume : (List<StorageVolume2>) this.galleryModel.getFolderTree().getVolumes()) {
            CollectionKey month = GalleryUtil.monthOf(volume, lastMonth.getTimeInMillis());
            if (this.galleryModel.getMonthlyGroup(volume, month.getYearNumber(), month.getMonthNumber()).size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void post(Context context, int title, int text, String type) {
        // Without notification permission the reminder is dropped silently, after the gallery has
        // already been loaded.
        if (!PermissionUtil.hasNotificationPermission(context)) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(StringIds.reminderChannelName), NotificationManager.IMPORTANCE_DEFAULT));
        // The activity is named by class string. The two extras tell it that a notification
        // launched it and which reminder it was. NEW_TASK is needed because the context may not be
        // an activity.
        Intent open = new Intent().setClassName(context, "co.norrolix.ui.root.RootActivity")
                .putExtra("INPUT_KEY__NOTIFICATION_LAUNCHED_BOOL", true)
                .putExtra("INPUT_KEY__NOTIFICATION_TYPE", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an intent that differs only in extras give the same PendingIntent for
        // both types. FLAG_UPDATE_CURRENT writes the latest type into it. FLAG_IMMUTABLE sets the
        // mutability that newer Android versions require.
        PendingIntent tap = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setContentIntent(tap)
                .setAutoCancel(true);
        // Auto-cancel, set above, removes the notification when the user taps it.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification.build());
    }
}
