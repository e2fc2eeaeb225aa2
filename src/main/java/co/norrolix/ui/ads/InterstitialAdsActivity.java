/*
 * Full-screen interstitial ad screen that loads storage on resume and, three seconds later, asks
 * the storage service whether an ad is available, logging analytics and showing a failure dialog
 * that closes the screen when none is. It also reacts to ad callbacks: dismissing the ad finishes
 * the screen, and a remove-ads request opens the subscription purchase screen, whose result either
 * closes this screen after a successful purchase or only logs a cancel. Listener registration
 * follows onResume and onStop, the timer onResume and onPause.
 */
package co.norrolix.ui.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import res.AnimRes;
import base.BaseActivity;
import ads.AdListener;
import ads.AdLoader;
import co.norrolix.app.App;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;
import events.AnalyticsEvents;
import storage.StorageListener;
import storage.StorageService;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdsActivity extends BaseActivity implements StorageListener, AdListener {

  /*
   * Instance attributes
   */
  private StorageService storageService;
  private AdLoader adLoader;

  /**
   * Registered at field initialization, as activity result launchers must be registered before the
   * activity is started.
   */
  private final ActivityResultLauncher<Intent> purchaseLauncher = this.registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      result -> this.onSubscriptionResult(result));

  private Timer adTimer;

  /**
   * Public interface
   */
  @Override
  public void onRemoveAdsRequested() {
    this.openSubscriptionScreen();
    App.dispatchAppEvent(AnalyticsEvents.buildInterstitialAdRemoveAdsEvent());
  }

  @Override
  public void onAdDismissed() {
    this.finish();
  }

  /**
   * Protected interface
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.adLoader = new AdLoader(this);
    this.storageService = App.getStorageService();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();

    Log.d("ui.InterstitialAdsActivity", "onResume");

    this.storageService.addListener(this);

    this.storageService.load();

    // check for a loaded ad after a short delay
    this.adTimer = new Timer();
    // The TimerTask runs on the Timer's background thread, so onAdTimeout moves to the UI thread
    // before any dialog is built.
    this.adTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        InterstitialAdsActivity.this.onAdTimeout();
      }
    }, 3000);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Cancelling drops the pending check; a new Timer is made on each resume because a cancelled
    // Timer cannot schedule again.
    this.adTimer.cancel();
  }

  @Override
  protected void onStop() {
    super.onStop();

    this.storageService.removeListener(this);
  }

  /**
   * Private interface
   */
  private void openSubscriptionScreen() {
    Intent intent = new Intent(this, SubscriptionPurchaseActivity.class);
    purchaseLauncher.launch(intent);
    // Applies the enter and exit animations to the transition into the purchase screen.
    overridePendingTransition(AnimRes.f, AnimRes.c);
  }

  private void onSubscriptionResult(ActivityResult result) {
    if (RESULT_OK == result.getResultCode()) {
      App.dispatchAppEvent(AnalyticsEvents.buildInterstitialAdPurchaseSuccessEvent());
      this.finishScreen();
    } else {
      App.dispatchAppEvent(AnalyticsEvents.buildInterstitialAdPurchaseCancelEvent());
    }
  }

  private void checkAdAvailable() {
    boolean isAdAvailable = this.storageService.isAdAvailable(this);
    if (isAdAvailable) {
      App.dispatchAppEvent(AnalyticsEvents.buildInterstitialAdShownEvent());
    } else {
      App.dispatchAppEvent(AnalyticsEvents.buildInterstitialAdFailedEvent());
      this.showAdFailureDialog();
    }
  }

  private void onAdTimeout() {
    this.runOnUiThread(() -> this.checkAdAvailable());
  }

  private void showAdFailureDialog() {
    new AlertDialog.Builder(this)
        .setTitle("Ad Failure")
        .setMessage("Failed to load ads")
        .setPositiveButton(android.R.string.ok, (dialog, which) -> onAlertDismissed(dialog, which))
        .show();
  }

  private void onAlertDismissed(DialogInterface dialog, int which) {
    this.finish();
  }

}
