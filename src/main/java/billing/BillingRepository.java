package billing;

import java.util.LinkedHashMap;
import java.util.Map;

import tasks.AsyncTaskRunner;

/**
 * The app's monetisation settings: when to prompt for the subscription, when to show ads, and
 * whether restore and trials are offered. This build has no remote source for them, so they keep
 * the values below.
 */
public class BillingRepository {

    /** Counted organize actions between two interstitial ads. */
    private static final long INTERSTITIAL_THRESHOLD = 10;

    private boolean connected;

    public BillingRepository(AsyncTaskRunner serviceThread, AsyncTaskRunner channelThread) {
    }

    /** Takes the settings into use. */
    public synchronized void connect() {
        this.connected = true;
    }

    public boolean isPromptEnabled() {
        return true;
    }

    public boolean isPromptAlwaysShown() {
        return false;
    }

    public boolean isPromptForReturningUsers() {
        return true;
    }

    public boolean isMonthlyPromptAlwaysShown() {
        return false;
    }

    /** The app has no accounts of its own; every user counts as signed in to the store. */
    public boolean isSignedIn() {
        return true;
    }

    public boolean isInterstitialEnabled() {
        return true;
    }

    public long getInterstitialThreshold() {
        return INTERSTITIAL_THRESHOLD;
    }

    public boolean isNativeAdEnabled() {
        return false;
    }

    public boolean canRestore() {
        return true;
    }

    public boolean isTrialActive() {
        return false;
    }

    /** Every setting by name. */
    public Map<String, Object> toMap() {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("promptEnabled", isPromptEnabled());
        settings.put("promptAlwaysShown", isPromptAlwaysShown());
        settings.put("promptForReturningUsers", isPromptForReturningUsers());
        settings.put("monthlyPromptAlwaysShown", isMonthlyPromptAlwaysShown());
        settings.put("interstitialEnabled", isInterstitialEnabled());
        settings.put("interstitialThreshold", getInterstitialThreshold());
        settings.put("nativeAdEnabled", isNativeAdEnabled());
        settings.put("canRestore", canRestore());
        settings.put("trialActive", isTrialActive());
        return settings;
    }
}
