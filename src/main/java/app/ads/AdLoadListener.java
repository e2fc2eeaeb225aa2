/*
 * Single-method callback handing over a ph ad and an adError string.
 */
package app.ads;

import com.google.android.gms.internal.ads.ph;

public interface AdLoadListener {
    void onAdReceived(ph ad, String adError);
}
