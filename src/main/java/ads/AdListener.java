package ads;

/**
 * The interstitial ad screen, told when the user asks to remove ads.
 */
public interface AdListener {
    void onRemoveAdsRequested();
}
