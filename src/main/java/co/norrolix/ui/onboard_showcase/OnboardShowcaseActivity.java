/*
 * Onboarding showcase screen whose steps are advanced by the presenter and which asks for media
 * and notification permissions along the way. Presenter view callbacks either call proceed
 * directly or request a permission. The system's answer returns through
 * onRequestPermissionsResult, which routes by request code to checkMediaAccess or
 * checkNotificationAccess. Refused media access shows a dialog instead of advancing, while a
 * refused notification permission is only recorded in the tracker. The tracker listens only
 * between onResume and onPause.
 */
package co.norrolix.ui.onboard_showcase;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import events.AnalyticsEvent;
import events.AnalyticsEvents;
import events.KeyEvent;
import base.BaseActivity;
import showcase.PermissionDeniedDialog;
import showcase.ShowcasePresenter;
import showcase.ShowcaseView;
import tracking.OnboardTracker;
import tracking.TrackerListener;
import app.util2.PermissionUtil;

import co.norrolix.app.App;

public class OnboardShowcaseActivity extends BaseActivity implements ShowcaseView, TrackerListener {

    private ShowcasePresenter presenter;
    private OnboardTracker tracker;

    private void showShowcase() {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.ONBOARD_SHOW));
    }

    private void grantMediaAccess() {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.ONBOARD_MEDIA_ACCESS_GRANT));
        App.dispatchAppEvent(AnalyticsEvents.recordMediaAccessGranted());
    }

    private void sendStartEvent() {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.ONBOARD_START));
    }

    /**
     * Granted media access records the grant and advances; otherwise the requirement is recorded
     * and the denial dialog is shown instead of advancing.
     */
    private void checkMediaAccess() {
        if (PermissionUtil.hasMediaPermission(this)) {
            grantMediaAccess();
            presenter.proceed();
            return;
        }

        App.dispatchAppEvent(AnalyticsEvents.recordMediaAccessRequired());
        showPermissionDeniedDialog();
    }

    /**
     * Both outcomes store the grant flag in the tracker and advance, so a refused notification
     * permission does not stop onboarding.
     */
    private void checkNotificationAccess() {
        if (PermissionUtil.hasNotificationPermission(this)) {
            Log.i("OnboardActivity", "Proceed with notification permissions");
            tracker.setNotificationGranted(true);
            recordNotificationGranted();
        } else {
            Log.w("OnboardActivity", "Proceed without notification permissions");
            tracker.setNotificationGranted(false);
            recordNotificationDenied();
        }

        presenter.proceed();
    }

    private void recordMediaDenied() {
        App.dispatchAppEvent(AnalyticsEvents.recordMediaDenied());
    }

    private void recordNotificationGranted() {
        App.dispatchAppEvent(AnalyticsEvents.recordNotificationGranted());
    }

    private void recordNotificationAccepted() {
        App.dispatchAppEvent(AnalyticsEvents.recordNotificationAccepted());
    }

    private void recordNotificationDenied() {
        App.dispatchAppEvent(AnalyticsEvents.recordNotificationDenied());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ShowcasePresenter(this);
        this.tracker = App.getContainer().createOnboardTracker(this);
        App.dispatchAppEvent(AnalyticsEvents.recordOnboardOpened());

        showShowcase();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume so the tracker does not call back into this screen
        // while it is paused.
        this.tracker.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.tracker.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onGetStarted() {
        // Completion is recorded and tracking flushed before the start event is sent and the
        // presenter advances.
        App.dispatchAppEvent(AnalyticsEvents.recordOnboardComplete());
        App.flushTracking();
        sendStartEvent();
        presenter.proceed();
    }

    @Override
    public void onProceed() {
        presenter.proceed();
    }

    @Override
    public void onSkip() {
        presenter.proceed();
    }

    @Override
    public void onRequestMediaPermission() {
        App.dispatchAppEvent(AnalyticsEvents.recordMediaPermissionRequested());
        requestMediaPermissions();
    }

    @Override
    public void onNotificationPermission() {
        // From API 33 the notification permission is requested at runtime and proceed is then
        // reached through checkNotificationAccess once the result comes back; on older versions
        // the flow advances at once and records a denial.
        if (PermissionUtil.isApi33OrLater()) {
            requestNotificationPermission();
            recordNotificationAccepted();
            return;
        }

        presenter.proceed();
        recordNotificationDenied();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // These codes must stay equal to the ones used in requestMediaPermissions and
        // requestNotificationPermission; a result with any other code is ignored.
        int storageRequestCode = 111;
        int notificationRequestCode = 222;

        if (requestCode == storageRequestCode) {
            // The grant array is not inspected; checkMediaAccess re-reads the current permission
            // state instead.
            checkMediaAccess();
            return;
        }

        if (requestCode == notificationRequestCode) {
            checkNotificationAccess();
        }
    }

    @Override
    public void onDismiss() {
        // Finishing hands control back to OnboardActivity's showcase result handler, which moves
        // on to the purchase step or ends onboarding.
        finishScreen();
    }

    protected void showPermissionDeniedDialog() {
        new PermissionDeniedDialog().show(getSupportFragmentManager(), "PERMISSOIN_DENIED_DIALOG");
    }

    public void requestMediaPermissions() {
        int storageRequestCode = 111;
        // From API 33 images and videos need separate read permissions, while earlier versions use
        // the single external-storage read permission; both go out under request code 111.
        if (Build.VERSION.SDK_INT >= 33) {
            String[] perms = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
            ActivityCompat.requestPermissions(this, perms, storageRequestCode);
        } else {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, storageRequestCode);
        }
    }

    public void requestNotificationPermission() {
        int notificationRequestCode = 222;
        if (Build.VERSION.SDK_INT >= 33) {
            String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(this, perms, notificationRequestCode);
            return;
        }
        // Below API 33 there is no runtime notification permission to ask for, so only a warning
        // is logged and no result callback follows.
        Log.w("OnboardActivity", "cannot request post notification permission");
    }
}
