// Stand-in for Google Mobile Ads (play-services-ads is not served): a plain SDK that never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
