package tracking;

import app.billing4.PlayStoreModel;
import co.norrolix.app.App;

/**
 * Follows the onboarding: which screen is in front, the notification answer, and whether the
 * subscription offer comes after it.
 */
public class OnboardTracker {

    private final PlayStoreModel store;
    private TrackerListener listener;

    public OnboardTracker(PlayStoreModel store) {
        this.store = store;
    }

    /** The offer is shown to users who don't hold the subscription yet. */
    public boolean isSubscriptionEnabled() {
        return !this.store.isSubscriptionValid();
    }

    public void setNotificationGranted(boolean granted) {
        App.recordProperty("notification_granted", granted ? 1 : 0);
    }

    public void register(TrackerListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        this.listener = null;
    }
}
