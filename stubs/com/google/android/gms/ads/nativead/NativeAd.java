// Stand-in for Google Mobile Ads (play-services-ads is not served): a plain SDK that never fills an ad.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
