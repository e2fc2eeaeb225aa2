/*
 * Robolectric tests of MainActivity and the screens its tabs lead to: the home feed and folder
 * panels, the albums tab with album creation, the settings entries for storage, web pages, store,
 * sharing and the developer panel, and reminder scheduling at start. Each test builds a fresh
 * media set through Host and loads the gallery before the activity starts. It then clicks views
 * and reads back the intents the activity queued. Views are read only after settle() has let
 * posted main-thread work run, and each test ends by tearing the activity down through its
 * controller.
 */
package co.norrolix.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;

import app.gallery.model.GalleryModel;
import app.library.HomeFragment;
import app.media.CollectionKey;
import co.norrolix.app.App;
import app.settings.SettingsFragment;
import co.norrolix.R;
import co.norrolix.broadcast_receiver.organize_reminder.OrganizeReminderNotifyBroadcastReceiver;
import co.norrolix.ui.instructions.InstructionsActivity;
import co.norrolix.ui.prompt_organize_reminder_setup.PromptOrganizeReminderSetupActivity;
import co.norrolix.ui.album.AlbumActivity;
import co.norrolix.ui.component.web.WebviewActivity;
import co.norrolix.ui.developer.DeveloperActivity;
import co.norrolix.ui.main_albums.AlbumCreatePopupActivity;
import co.norrolix.ui.main_albums.AlbumsMenuActivity;
import co.norrolix.ui.organize.OrganizeActivity;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;
import organize.OrganizeFragment;
import com.android.billingclient.api.StandInStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Rebuilt by every openMain call; media permission is granted before pictures are added and
     * the gallery is loaded, so MainActivity finds them when it is created.
     */
    private Host host;
    /**
     * Kept so each test can pause, stop and destroy the same activity instance it started.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Epoch milliseconds for noon local time on the given day of the fixed March used by these
     * tests; converting through the system zone keeps the local date on that day whatever zone the
     * test runs in.
     */
    private static long march(int day) {
        return LocalDateTime.of(2024, 3, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Builds the fixture: camera pictures on days 1 to 3, a Holiday picture on day 20, a
     * Screenshots picture on day 10 and a Download picture on day 11. Two more camera pictures are
     * timed a minute ago and one year ago against the current clock, so their place in the feed
     * moves with the real date. The gallery is loaded before the activity is built, and setup()
     * carries the activity through create, start and resume.
     */
    private void openMain() {
        host = new Host().grantMediaPermission();
        for (int day = 1; day <= 3; day++) host.addPicture("DCIM/Camera/", "m" + day + ".jpg", march(day));
        host.addPicture("DCIM/Holiday/", "h.jpg", march(20));
        host.addPicture("DCIM/Camera/", "now.jpg", System.currentTimeMillis() - 60_000L);
        host.addPicture("DCIM/Camera/", "year.jpg", LocalDateTime.now().minusYears(1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        host.addPicture("Pictures/Screenshots/", "s.jpg", march(10));
        host.addPicture("Download/", "d.jpg", march(11));
        host.loadGallery();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
    }

    /**
     * Host.await gets a condition that is already true. The paused main looper is then advanced
     * one simulated second, so fragment transactions and delayed posts queued by clicks run before
     * the test reads views.
     */
    private void settle() {
        Host.await(() -> true);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static GalleryModel gallery() {
        return App.getGalleryModel();
    }

    /**
     * The fragment attached to the container that the tabs swap, or null if none has been added
     * yet.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theTabsSwitchTheFragmentInTheContainer() {
        openMain();
        // The activity opens on HomeFragment, and each tab id is followed by the fragment class it
        // puts in the container. The last click shows that HomeFragment comes back after two other
        // tabs have been shown.
        assertTrue(shown() instanceof HomeFragment);
        main.findViewById(R.id.albums_tab).performClick();
        settle();
        assertTrue(shown() instanceof OrganizeFragment);
        main.findViewById(R.id.settings_tab).performClick();
        settle();
        assertTrue(shown() instanceof SettingsFragment);
        main.findViewById(R.id.organize_tab).performClick();
        settle();
        assertTrue(shown() instanceof HomeFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void organizeHomeListsTheCollectionsAndATapOpensOrganize() {
        openMain();
        ListView camera = main.findViewById(R.id.camera_list);
        // The feed is built on the app's own threads.
        Host.await(() -> camera.getAdapter().getCount() > 6);
        // Each row is printed as index:text, using the title if present, else the header, else a
        // dash. The assertion then checks row kinds and order in one string, which is also its
        // failure message.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < camera.getAdapter().getCount(); i++) {
            View row = camera.getAdapter().getView(i, null, camera);
            TextView title = row.findViewById(R.id.text_title);
            TextView header = row.findViewById(R.id.text_header);
            rows.append(i).append(':').append(title != null ? title.getText() : header != null ? header.getText() : "-").append(' ');
        }
        // Rows 1, 2 and 4 carry neither a title nor a header view, and the month rows start at 6
        // with the March pictures; this is why the wait above needs more than six rows.
        assertTrue(rows.toString(), rows.toString().startsWith("0:New 1:- 2:- 3:On this day 4:- 5:By month 6:Mar 2024 "));
        // getNextStartedActivity removes the intent it returns, so each tap is checked against the
        // launch it caused. Tapping the month row leads to the purchase screen, while row 1 opens
        // OrganizeActivity with the recent-camera key of the root folder.
        camera.getAdapter().getView(6, null, camera).performClick();
        assertEquals(SubscriptionPurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        camera.getAdapter().getView(1, null, camera).performClick();
        Intent organize = shadowOf(main).getNextStartedActivity();
        assertEquals(OrganizeActivity.class.getName(), organize.getComponent().getClassName());
        assertEquals(CollectionKey.forCameraRecent(gallery().getRootFolder()), organize.getSerializableExtra("EXTRA_KEY_ASSET_GROUP"));

        // The albums panel lists Holiday first with its one picture. Tapping it queues an organize
        // launch whose key points at the Holiday bucket.
        main.findViewById(R.id.albums_button).performClick();
        ListView albums = main.findViewById(R.id.albums_list);
        View holiday = albums.getAdapter().getView(0, null, albums);
        assertEquals("Holiday 1", ((TextView) holiday.findViewById(R.id.album_title)).getText() + " " + ((TextView) holiday.findViewById(R.id.album_count)).getText());
        holiday.performClick();
        organize = shadowOf(main).getNextStartedActivity();
        assertEquals(Host.bucket(gallery(), "DCIM/Holiday/"), ((CollectionKey) organize.getSerializableExtra("EXTRA_KEY_ASSET_GROUP")).getBucket());

        // The panel opened by more_button shows Download as its first folder, and like the month
        // row it leads to the purchase screen.
        main.findViewById(R.id.more_button).performClick();
        ListView folders = main.findViewById(R.id.more_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_panel).getVisibility());
        View download = folders.getAdapter().getView(0, null, folders);
        assertEquals("Download", ((TextView) download.findViewById(R.id.text_title)).getText().toString());
        download.performClick();
        assertEquals(SubscriptionPurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /**
     * Joins the title and count of each row that has an album title, as "title count;", and skips
     * rows without one. An empty result therefore means the list has not filled yet.
     */
    private static String albumRows(ListView albums) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            View row = albums.getAdapter().getView(i, null, albums);
            TextView title = row.findViewById(R.id.album_title);
            if (title != null) rows.append(title.getText()).append(' ').append(((TextView) row.findViewById(R.id.album_count)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void theAlbumsTabOpensAnAlbumAndCreatesANewOne() {
        openMain();
        // Drops launches made while the activity started, so the first intent read below is the
        // one from the album tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.albums_tab).performClick();
        settle();
        ListView albums = main.findViewById(R.id.albums_tab_list);
        Host.await(() -> !albumRows(albums).isEmpty());
        // Only Holiday and Screenshots appear; the Camera and Download folders do not show as
        // albums in this list.
        assertEquals("Holiday 1;Screenshots 1;", albumRows(albums));
        albums.getAdapter().getView(0, null, albums).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(Host.bucket(gallery(), "DCIM/Holiday/"), album.getSerializableExtra("BUCKET"));

        // The add button opens AlbumsMenuActivity. Host.pick chooses its first entry, which leads
        // to the create popup followed next.
        main.findViewById(R.id.albums_add_button).performClick();
        Host.pick(main, AlbumsMenuActivity.class, 0);

        ActivityController<AlbumCreatePopupActivity> create = Host.follow(main, AlbumCreatePopupActivity.class);
        EditText name = create.get().findViewById(R.id.edit_dialog_input);
        View ok = create.get().findViewById(R.id.edit_dialog_positive);
        // The positive button stays disabled for an empty name and for "holiday", which differs
        // from the existing Holiday album only in case.
        name.setText("");
        assertFalse(ok.isEnabled());
        name.setText("holiday");
        assertFalse(ok.isEnabled());
        name.setText("Trips");
        assertTrue(ok.isEnabled());
        ok.performClick();
        Host.back(main, create);
        // The stored name set holds lower-case "trips" although "Trips" was typed.
        assertTrue(gallery().getAlbumNames(gallery().getRootFolder().getVolumeName()).contains("trips"));
        // The list shows albums with photos, so the new empty album is not among them yet.
        assertEquals("Holiday 1;Screenshots 1;", albumRows(albums));
        controller.pause().stop().destroy();
    }

    /**
     * Opens the main screen, discards start-up launches and switches to the settings tab, so tap()
     * afterwards returns only intents caused by its own click.
     */
    private void openSettings() {
        openMain();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.settings_tab).performClick();
        settle();
    }

    /**
     * Clicks the view and returns the next queued launch, or null when the click started none.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsShowStorageAndSubscriptionAndOpenPagesStoreAndDeveloperPanel() {
        // Registered before the screen opens, so the storage row reads these block counts:
        // 1,000,000 in total, with 250,000 free and 250,000 available.
        ShadowStatFs.registerStats(new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage"), 1_000_000, 250_000, 250_000);
        openSettings();
        LinearLayout volumes = main.findViewById(R.id.storage_list);
        assertEquals(1, volumes.getChildCount());
        assertTrue(((TextView) volumes.getChildAt(0).findViewById(R.id.storage_name)).getText().toString().endsWith(" (primary)"));
        // The two figures keep the ratio of blocks in use to all blocks: 2929 is three quarters of
        // 3906, matching 750,000 of 1,000,000. Both are shown to one decimal place.
        assertEquals(String.format("%.1f Gb (%.1f Gb in total)", 2929 / 1024f, 3906 / 1024f), ((TextView) volumes.getChildAt(0).findViewById(R.id.storage_space)).getText().toString());

        Intent terms = tap(R.id.terms_button);
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("Terms of use", terms.getStringExtra("WEBVIEW_TITLE"));
        assertEquals("http://app.example/terms.html?v=2", terms.getStringExtra("WEBVIEW_URL"));
        assertEquals("http://app.example/privacy.html?v=2", tap(R.id.privacy_button).getStringExtra("WEBVIEW_URL"));
        assertEquals("http://app.example/faq-android.html?v=1", tap(R.id.faq_button).getStringExtra("WEBVIEW_URL"));
        // The pages are cleartext addresses, which the app lets its web view load.
        assertTrue((main.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);

        // The version entry opens DeveloperActivity only on the seventh tap; the six taps before
        // it start nothing.
        for (int i = 0; i < 6; i++) assertNull(tap(R.id.version_button));
        assertEquals(DeveloperActivity.class.getName(), tap(R.id.version_button).getComponent().getClassName());

        // Before any purchase, the sign-out section is hidden and the upgrade prompt leads to the
        // paywall.
        assertEquals(View.GONE, main.findViewById(R.id.sign_out_section).getVisibility());
        Intent upgrade = tap(R.id.upgrade_prompt);
        assertEquals(SubscriptionPurchaseActivity.class.getName(), upgrade.getComponent().getClassName());
        // The payment is recorded for the product id before the paywall is built from the upgrade
        // intent. Once the paywall's loading view is gone, the purchase button is pressed and the
        // positive button of the dialog it shows is accepted.
        StandInStore.recordPayment("co.norrolix.iap.google.subs.lev5");
        ActivityController<SubscriptionPurchaseActivity> paywall = Robolectric.buildActivity(SubscriptionPurchaseActivity.class, upgrade).setup();
        Host.await(() -> paywall.get().findViewById(R.id.paywall_loading).getVisibility() == View.GONE);
        paywall.get().findViewById(R.id.paywall_purchase).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        paywall.pause().stop().destroy();
        // The main activity is paused and resumed as on returning from the paywall. After that the
        // sign-out section is visible and opens the store's subscription page for the same product
        // id and this package.
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_out_section).getVisibility());
        Intent store = tap(R.id.sign_out_section);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/account/subscriptions?sku=co.norrolix.iap.google.subs.lev5&package="));
        controller.pause().stop().destroy();
    }

    @Test
    public void shareFeedbackAndInstructions() throws Exception {
        openSettings();
        // The sync button launches a chooser that wraps a plain-text share of the app's name and
        // address.
        Intent chooser = tap(R.id.sync_button);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Norrolix - sort your photos with a swipe https://app.example", share.getStringExtra(Intent.EXTRA_TEXT));
        // Sending the chooser's result sender with a chosen component stands for the system
        // reporting the user's pick. The app then logs an app_share event whose target is that
        // component's package.
        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        chosen.sendIntent(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "Send")), null, null);
        settle();
        assertEquals(Map.of("target", "com.example.chat"), Host.logged("app_share"));

        // The data button composes a mail to support with a Feedback subject.
        Intent mail = tap(R.id.data_button);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:Support<support@mail.example>?subject=Feedback", mail.getDataString());

        // The account button opens InstructionsActivity, built here from that intent; its close
        // button finishes it.
        Intent instructions = tap(R.id.account_button);
        ActivityController<InstructionsActivity> page = Robolectric.buildActivity(InstructionsActivity.class, instructions).setup();
        page.get().findViewById(R.id.instructions_close_button_id).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void theStartSchedulesTheReminderAndPromptsForItOnce() {
        // Three launches in turn. With the reminder enabled, the start schedules an alarm aimed at
        // the notify receiver and shows no prompt. With it disabled, the first launch starts the
        // setup prompt for a result and the next launch does not, so the prompt is remembered
        // across activity instances.
        App.getContainer().getReminderStore(RuntimeEnvironment.getApplication()).setReminderEnabled(true);
        openMain();
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        // The scheduled alarm's PendingIntent is read back through its shadow to get the intent
        // saved in it.
        assertEquals(OrganizeReminderNotifyBroadcastReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        controller.pause().stop().destroy();

        App.getContainer().getReminderStore(RuntimeEnvironment.getApplication()).setReminderEnabled(false);
        openMain();
        assertEquals(PromptOrganizeReminderSetupActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        controller.pause().stop().destroy();
        openMain();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        controller.pause().stop().destroy();
    }
}
