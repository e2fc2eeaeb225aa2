/*
 * Handles interstitial and native ads around the organize screens. Interstitials follow a
 * load-then-show cycle: load stores at most one ad, isAdAvailable shows it once and clears it, and
 * listeners hear when it is closed. Native ads are loaded in batches into a queue that callers
 * drain one at a time with nextNativeAd. Synchronized methods guard the stored interstitial and
 * the queue, because load callbacks and callers may touch them at different times.
 */
package storage;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tasks.AsyncTaskRunner;

/**
 * The app's ads service: the interstitial shown between organize actions and the native ads
 * placed among the organize cards.
 */
public class StorageService {

    // Google's published test ad units.
    private static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String NATIVE_UNIT = "ca-app-pub-3940256099942544/2247696110";

    private final Context context;
    /**
     * Native ads in arrival order, consumed first in, first out.
     */
    private final Deque<NativeAd> nativeAds = new ArrayDeque<>();
    /**
     * A copy-on-write list lets the dismissal callback iterate while listeners are added or
     * removed.
     */
    private final List<StorageListener> listeners = new CopyOnWriteArrayList<>();
    private InterstitialAd interstitialAd;

    public StorageService(Context context, AsyncTaskRunner modelThread, AsyncTaskRunner channelThread, AsyncTaskRunner serviceThread) {
        this.context = context;
    }

    /**
     * Initializes the Mobile Ads SDK; this should happen before ads are loaded.
     */
    public void start() {
        MobileAds.initialize(this.context);
    }

    public void addListener(StorageListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(StorageListener listener) {
        this.listeners.remove(listener);
    }

    /** Loads an interstitial to show. */
    public void load() {
        preloadInterstitial();
    }

    /** Shows the loaded interstitial over the activity; false when none is loaded. */
    public synchronized boolean isAdAvailable(Activity activity) {
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            return false;
        }
        this.interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Every registered listener is told once the ad closes.
                for (StorageListener listener : listeners) {
                    listener.onAdDismissed();
                }
            }
        });
        ad.show(activity);
        return true;
    }

    /** Loads an interstitial ahead of the moment it is shown. */
    public void preloadInterstitial() {
        // A successful load replaces any stored ad. A failed load clears it, so a later
        // isAdAvailable returns false until another load succeeds.
        InterstitialAd.load(this.context, INTERSTITIAL_UNIT, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                setInterstitialAd(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                setInterstitialAd(null);
            }
        });
    }

    public synchronized boolean hasNativeAds() {
        return !this.nativeAds.isEmpty();
    }

    /**
     * Requests up to count ads; each arrives through addNativeAd and joins the queue.
     */
    public void loadNativeAds(Context context, int count) {
        AdLoader loader = new AdLoader.Builder(context, NATIVE_UNIT)
                .forNativeAd(this::addNativeAd)
                .build();
        loader.loadAds(new AdRequest.Builder().build(), count);
    }

    /** The next loaded native ad, or null when none is left. */
    public synchronized NativeAd nextNativeAd() {
        // Returns null once the queue is empty, so callers must handle running out.
        return this.nativeAds.poll();
    }

    private synchronized void addNativeAd(NativeAd ad) {
        this.nativeAds.add(ad);
    }

    private synchronized void setInterstitialAd(InterstitialAd ad) {
        this.interstitialAd = ad;
    }
}
