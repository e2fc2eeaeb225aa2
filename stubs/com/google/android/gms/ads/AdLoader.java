// Stand-in for Google Mobile Ads (play-services-ads is not served): a plain SDK that never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {

    private AdLoader() {
    }

    /** Asks for ads; none is ever filled, so the native ad listener is never called. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
    }

    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
