/*
 * Single-method callback, onAdShown, handing over the ph ad instance.
 */
package app.ads;

import com.google.android.gms.internal.ads.ph;

public interface AdShowListener {
    void onAdShown(ph ad);
}
