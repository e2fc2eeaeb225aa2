/*
 * Drives the organize-reminder feature through its entry points: the setup prompt, the notify,
 * schedule and boot receivers, and the presenter that picks the next alarm. Each test builds a
 * Host, acts, and then inspects the Robolectric shadows of AlarmManager and NotificationManager.
 * Alarms are read back through the saved intent of their PendingIntent, whose extras carry the
 * trigger type and the schedule stamp.
 */
package co.norrolix.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.reminderedit.ReminderPresenter;
import co.norrolix.app.App;
import co.norrolix.broadcast_receiver.device.DeviceBootBroadcastReceiver;
import co.norrolix.broadcast_receiver.organize_reminder.OrganizeReminderNotifyBroadcastReceiver;
import co.norrolix.broadcast_receiver.organize_reminder.OrganizeReminderScheduleBroadcastReceiver;
import co.norrolix.ui.prompt_organize_reminder_setup.PromptOrganizeReminderSetupActivity;
import co.norrolix.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class OrganizeReminderTest {

    /**
     * Returns the earliest alarm held by the shadow AlarmManager, or null when none is scheduled;
     * the not-now and boot tests rely on that null.
     */
    private static ShadowAlarmManager.ScheduledAlarm nextAlarm(Host host) {
        return shadowOf(host.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /**
     * Unwraps the next alarm's PendingIntent into the intent it would send; with no alarm
     * scheduled this throws a NullPointerException, so call it only where an alarm is expected.
     */
    private static Intent alarmIntent(Host host) {
        return shadowOf(nextAlarm(host).operation).getSavedIntent();
    }

    @Test
    public void setupPromptAsksForThePermissionAndSchedulesTheReminderOnAcceptance() {
        Host host = new Host();
        ActivityController<PromptOrganizeReminderSetupActivity> controller =
                Robolectric.buildActivity(PromptOrganizeReminderSetupActivity.class).setup();
        PromptOrganizeReminderSetupActivity prompt = controller.get();

        prompt.findViewById(R.id.reminder_allow_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Robolectric records the permission request without answering it, so the grant is fed
        // back by hand; the prompt must then schedule the notify alarm and finish with RESULT_OK.
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(OrganizeReminderNotifyBroadcastReceiver.class.getName(), alarmIntent(host).getComponent().getClassName());
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        controller.pause().stop().destroy();
    }

    @Test
    public void notNowTurnsRemindersOffAndClosesThePrompt() {
        Host host = new Host();
        ActivityController<PromptOrganizeReminderSetupActivity> controller =
                Robolectric.buildActivity(PromptOrganizeReminderSetupActivity.class).setup();

        controller.get().findViewById(R.id.reminder_not_now_button).performClick();

        // Declining leaves no alarm at all and still closes the prompt.
        assertNull(nextAlarm(host));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Fires the alarm of that trigger, waits until the notifier has decided and clears what it posted. */
    private static List<Notification> fire(Host host, String trigger) {
        new OrganizeReminderNotifyBroadcastReceiver().onReceive(host.app, new Intent().putExtra("INPUT_KEY__NOTIFICATION_TRIGGER_TYPE", trigger));
        // Loads run one after another and their results are handed on in order: this one's comes last.
        host.loadGallery();
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Cancelling after reading means each call returns only what that one firing posted.
        notifications.cancelAll();
        return posted;
    }

    /**
     * Epoch milliseconds for the given number of months before now, in the device zone; ago(0) is
     * now and ago(12) is a year ago to the day.
     */
    private static long ago(int months) {
        return LocalDateTime.now().minusMonths(months).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void reminderAlarmsPostOnlyForPhotosOfTheirDayOrMonthAndScheduleTheNext() {
        Host host = new Host().grantMediaPermission();
        // Permission and the enabled setting are both set first, so an empty result below comes
        // from the photo check alone.
        shadowOf(host.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        App.getContainer().createReminderSettings(host.app).setReminderEnabled(true);
        host.addPicture("DCIM/Camera/", "today.jpg", ago(0));

        // With only a picture taken now, neither trigger posts, yet the firing still schedules the
        // next notify alarm.
        assertTrue(fire(host, ReminderPresenter.ON_THIS_DAY).isEmpty());
        assertTrue(fire(host, ReminderPresenter.MONTHLY).isEmpty());
        assertEquals(OrganizeReminderNotifyBroadcastReceiver.class.getName(), alarmIntent(host).getComponent().getClassName());

        // A picture from twelve months ago matches today's day, so on-this-day now posts while
        // monthly still does not.
        host.addPicture("DCIM/Camera/", "a-year-ago.jpg", ago(12));
        assertEquals("On this day", fire(host, ReminderPresenter.ON_THIS_DAY).get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(fire(host, ReminderPresenter.MONTHLY).isEmpty());

        // A picture from one month ago gives monthly its match; tapping its notification opens the
        // root screen, flagged as launched from a monthly-type notification.
        host.addPicture("DCIM/Camera/", "last-month.jpg", ago(1));
        Notification posted = fire(host, ReminderPresenter.MONTHLY).get(0);
        assertEquals("A new month", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("co.norrolix.ui.root.RootActivity", tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("INPUT_KEY__NOTIFICATION_LAUNCHED_BOOL", false));
        assertEquals("INPUT_VAL__NOTIFICATION_TYPE_MONTHLY_ORGANIZE_REMINDER", tap.getStringExtra("INPUT_KEY__NOTIFICATION_TYPE"));
    }

    @Test
    public void bootAndScheduleReceiversScheduleTheNextReminderWhileRemindersAreOn() {
        Host host = new Host();
        // With reminders still off, a boot broadcast schedules nothing.
        new DeviceBootBroadcastReceiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextAlarm(host));

        App.getContainer().getReminderStore(host.app).setReminderEnabled(true);
        new DeviceBootBroadcastReceiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Once reminders are enabled, boot schedules an alarm later than now.
        assertTrue(nextAlarm(host).getTriggerAtMs() > System.currentTimeMillis());

        new OrganizeReminderScheduleBroadcastReceiver().onReceive(host.app, new Intent());
        // Running the schedule receiver on top of the boot alarm still leaves a single alarm, so
        // scheduling again does not stack a second one.
        assertEquals(1, shadowOf(host.app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void theReminderFallingOnTheFirstOfAMonthIsTheMonthlyOne() {
        Host host = new Host();
        App.getContainer().getReminderStore(host.app).setReminderEnabled(true);
        ReminderPresenter scheduler = App.getContainer().createReminderPresenter(host.app, "TEST");

        // From 31 January at 12:00 the next reminder is 1 February at 10:00, stamped
        // 20240201100000; it is the monthly one because it falls on the first.
        scheduler.schedule(host.app, new GregorianCalendar(2024, Calendar.JANUARY, 31, 12, 0));
        assertEquals(ReminderPresenter.MONTHLY, alarmIntent(host).getStringExtra("INPUT_KEY__NOTIFICATION_TRIGGER_TYPE"));
        assertEquals("20240201100000", alarmIntent(host).getStringExtra("INPUT_KEY__NOTIFICATION_SCHEDULE_YYYYMMDDHHMMDD"));

        // At 09:00 on the first, that day's 10:00 reminder is still ahead and stays monthly; at
        // 11:00 it has passed, so the next one falls on the second and is on-this-day.
        scheduler.schedule(host.app, new GregorianCalendar(2024, Calendar.FEBRUARY, 1, 9, 0));
        assertEquals(ReminderPresenter.MONTHLY, alarmIntent(host).getStringExtra("INPUT_KEY__NOTIFICATION_TRIGGER_TYPE"));
        scheduler.schedule(host.app, new GregorianCalendar(2024, Calendar.FEBRUARY, 1, 11, 0));
        assertEquals(ReminderPresenter.ON_THIS_DAY, alarmIntent(host).getStringExtra("INPUT_KEY__NOTIFICATION_TRIGGER_TYPE"));
    }
}
