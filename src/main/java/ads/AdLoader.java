package ads;

import android.app.Activity;

import res.LayoutIds;
import res.ViewIds;

/**
 * Lays out the interstitial ad screen and wires its "remove ads" button to the screen.
 */
public class AdLoader {

    public AdLoader(Activity activity) {
        activity.setContentView(LayoutIds.interstitialAds);
        AdListener listener = (AdListener) activity;
        activity.findViewById(ViewIds.removeAdsButton).setOnClickListener(v -> listener.onRemoveAdsRequested());
    }
}
