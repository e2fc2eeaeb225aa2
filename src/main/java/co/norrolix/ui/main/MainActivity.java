/*
 * Hosts three tab fragments in one container, switched by MainPresenter through the MainView tab
 * callbacks. It also acts as the navigation hub that opens the other screens, each with its own
 * transition. On creation it starts the presenter, schedules the APP_LAUNCH reminder when its
 * condition is met, and posts a delayed opening of the reminder-setup prompt when ReminderHelper
 * asks for it. Results from the albums menu and the album-create popup come back through
 * onActivityResult; the two are chained, because one albums-menu entry opens the popup.
 */
package co.norrolix.ui.main;

import app.media.Bucket;

import app.media.CollectionKey;

import app.library.HomeFragment;

import app.settings.SettingsFragment;

import organize.OrganizeFragment;

import mainscreen.MainPresenter;
import mainscreen.MainView;

import events.AnalyticsEvents;

import app.reminderedit.ReminderPresenter;

import reminder.ReminderHelper;

import base.BaseActivity;

import res.AnimRes;
import res.StringIds;
import res.ViewIds;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import co.norrolix.app.App;
import co.norrolix.broadcast_receiver.app.AppShareBroadcastReceiver;
import co.norrolix.ui.album.AlbumActivity;
import co.norrolix.ui.component.web.WebviewActivity;
import co.norrolix.ui.developer.DeveloperActivity;
import co.norrolix.ui.instructions.InstructionsActivity;
import co.norrolix.ui.main_albums.AlbumCreatePopupActivity;
import co.norrolix.ui.main_albums.AlbumsMenuActivity;
import co.norrolix.ui.organize.OrganizeActivity;
import co.norrolix.ui.prompt_organize_reminder_setup.PromptOrganizeReminderSetupActivity;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;

import java.util.Calendar;

import util.AppInfoUtil;

public class MainActivity extends BaseActivity implements MainView {
    /**
     * Registered when the field is initialized so that it exists before the activity starts;
     * openReminderSetup launches through it and results go to handleReminderResult.
     */
    private final ActivityResultLauncher<Intent> reminderLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleReminderResult
    );
    private ReminderHelper reminderHelper;
    private MainPresenter navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its MainView; the onHomeTab, onSettingsTab and
        // onAlbumsTab callbacks below are how it changes the visible fragment.
        navigator = new MainPresenter(this);
        navigator.start();
        ReminderPresenter launchTask = App.getContainer().createReminderPresenter(this, "APP_LAUNCH");
        // The APP_LAUNCH reminder is scheduled, from the current time, only when isMet() is true.
        if (launchTask.isMet()) {
            launchTask.schedule(this, Calendar.getInstance());
        }

        reminderHelper = App.getContainer().getReminderHelper(this);
        if (reminderHelper.shouldPrompt(this)) {
            scheduleHomeRedirect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each replace removes whatever fragment is in the container. Nothing is added to the back
     * stack, so the back key does not return to the previous tab.
     */
    private void showOrganizeFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(ViewIds.fragmentContainer, OrganizeFragment.class, null)
                .commit();
    }

    private void showSettingsFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(ViewIds.fragmentContainer, SettingsFragment.class, null)
                .commit();
    }

    private void showAlbumsFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(ViewIds.fragmentContainer, HomeFragment.class, null)
                .commit();
    }

    @Override
    public void onHomeTab() {
        showOrganizeFragment();
    }

    @Override
    public void onSettingsTab() {
        showSettingsFragment();
    }

    @Override
    public void onAlbumsTab() {
        showAlbumsFragment();
    }

    public OrganizeFragment getCurrentOrganizeFragment() {
        // Returns null while another tab is showing, so callers must check before using the
        // result.
        Fragment processFragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if(processFragment instanceof OrganizeFragment) {
            return (OrganizeFragment) processFragment;
        } else {
            return null;
        }
    }

    public void openAlbumsMenu() {
        Intent intent = new Intent(MainActivity.this, AlbumsMenuActivity.class);
        // Request code 43 is matched in onActivityResult, where the MENU_ID extra is read.
        startActivityForResult(intent, 43);
    }

    public void openAlbum(Bucket bucket) {
        Intent intent = new Intent(MainActivity.this, AlbumActivity.class);
        intent.putExtra("BUCKET", bucket);
        startActivity(intent);
        overridePendingTransition(AnimRes.slideInRight, AnimRes.noAnim);
    }

    public void openAlbumCreatePopup(String volumeName) {
        Intent intent = new Intent(MainActivity.this, AlbumCreatePopupActivity.class);
        intent.putExtra("EXTRA_KEY_INPUT_VOLUME_NAME", volumeName);
        // Request code 21 makes onActivityResult reload the organize fragment when the popup
        // returns.
        startActivityForResult(intent, 21);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "onActivityResult()");
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_CANCELED) {
            // 21: album create popup, 43: albums menu
            if (requestCode == 21) {
                OrganizeFragment processFragment = getCurrentOrganizeFragment();
                if(processFragment != null) {
                    processFragment.reload();
                }
            } else if (requestCode == 43) {
                // The -1 default, used when the extra is missing, matches no entry. data is
                // dereferenced, so a non-cancelled result for code 43 must carry an intent.
                int albumMenuId = data.getIntExtra("MENU_ID", -1);
                // menu entry that asks for a new album
                if (albumMenuId == 300) {
                    // The popup is given the volume name of the gallery root folder; its own
                    // result then comes back as code 21 and reloads the organize fragment.
                    openAlbumCreatePopup(App.getGalleryModel().getRootFolder().getVolumeName());
                }
            }
        }
    }

    private void handleReminderResult(ActivityResult result) {
        result.getResultCode();
    }

    private void scheduleHomeRedirect() {
        // A main-looper Handler runs the redirect on the UI thread 50 ms later, after onCreate has
        // returned, rather than launching from inside onCreate.
        Handler handler = new Handler(Looper.getMainLooper());
        MainActivity mainActivity = MainActivity.this;
        handler.postDelayed(mainActivity::redirectToReminderSetup, 50);
    }




    private void redirectToReminderSetup() {
        openReminderSetup();
    }

    private void openReminderSetup() {
        Intent intent = new Intent(MainActivity.this, PromptOrganizeReminderSetupActivity.class);
        reminderLauncher.launch(intent);
    }

    public void shareApp() {
        String messageTemplate = "%s - %s %s";
        // With the template "%s - %s %s", an app name A, tagline B and website C give the text "A
        // - B C".
        String message = String.format(messageTemplate,
                getResources().getString(StringIds.appName),
                getResources().getString(StringIds.tagline),
                getResources().getString(StringIds.website));

        App.dispatchAppEvent(AnalyticsEvents.createShareEvent("SETTINGS"));

        // The share event is dispatched and tracking is flushed before the chooser takes the user
        // away from the app.
        App.flushTracking();
        // The chooser fires this broadcast to AppShareBroadcastReceiver once a target is picked.
        // FLAG_MUTABLE lets the system add the chosen component to the intent, and
        // FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 12345 and
        // replaces its extras.
        PendingIntent mCallerAppCallback = PendingIntent.getBroadcast(
                this, (int) 12345, new Intent(this, AppShareBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // A null title makes the chooser use the system default title.
        Intent callingIntent = Intent.createChooser(intent, null, mCallerAppCallback.getIntentSender());
        startActivity(callingIntent);
    }

    public void sendFeedbackEmail() {
        String feedbackSubject = getResources().getString(StringIds.feedbackSubject);
        // ACTION_SENDTO with a mailto URI is matched only by apps that handle mailto links; when
        // none is installed, startActivity throws and a toast is shown instead.
        Intent callingIntent = new Intent(Intent.ACTION_SENDTO);
        callingIntent.setType("message/rfc822");
        callingIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "Support<support@mail.example>"});
        callingIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject);
        callingIntent.setData(Uri.parse("mailto:Support<support@mail.example>?subject=" + feedbackSubject));
        try {
            startActivity(callingIntent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(MainActivity.this, StringIds.noEmailApp, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void openDeveloperOptions() {
        Intent callingIntent = new Intent(MainActivity.this, DeveloperActivity.class);
        startActivity(callingIntent);
        // Slides this screen up on entry and the current screen down on exit, the same pair
        // openSubscriptionPurchase uses.
        overridePendingTransition(AnimRes.slideInUp, AnimRes.slideOutDown);
    }

    public void onSettingsOpened() {
        // Records an open event and flushes tracking before AppInfoUtil opens the app page.
        App.dispatchAppEvent(AnalyticsEvents.createOpenEvent("SETTINGS"));

        App.flushTracking();
        AppInfoUtil.openAppPage(this);
    }

    public void openOrganize(CollectionKey assetGroupKey) {
        Intent intent = new Intent(MainActivity.this, OrganizeActivity.class);
        intent.putExtra("EXTRA_KEY_ASSET_GROUP", assetGroupKey);
        startActivity(intent);
        // Both transitions are disabled so the organize screen appears without animation.
        overridePendingTransition(AnimRes.noAnim, AnimRes.noAnim);
    }

    public void openSubscriptionPurchase() {
        Intent callingIntent = new Intent(MainActivity.this, SubscriptionPurchaseActivity.class);
        startActivity(callingIntent);
        overridePendingTransition(AnimRes.slideInUp, AnimRes.slideOutDown);
    }

    public void openInstructions() {
        Intent intent = new Intent(MainActivity.this, InstructionsActivity.class);
        intent.putExtra("DISMISS_ON_FINISH", true);
        startActivity(intent);
    }

    public void openWebView(String title, String url) {
        Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
        // These keys are the extras WebviewActivity reads in onCreate; sliding in from the right
        // matches its slide-out to the right when it closes.
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLE", title);
        startActivity(intent);
        overridePendingTransition(AnimRes.slideInRight, AnimRes.noAnim);
    }
}
