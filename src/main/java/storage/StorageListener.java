package storage;

/**
 * Told when a shown interstitial ad has been dismissed.
 */
public interface StorageListener {
    void onAdDismissed();
}
