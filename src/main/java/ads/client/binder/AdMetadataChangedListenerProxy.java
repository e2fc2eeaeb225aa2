/*
 * Implements IAdMetadataChangedListener by calling K0 with code 1 and no arguments;
 * AdMetadataChangedListenerStub.asInterface builds it for binders that have no local
 * implementation.
 */
package ads.client.binder;

import android.os.IBinder;

import com.google.android.gms.internal.ads.nb;

public final class AdMetadataChangedListenerProxy extends nb implements IAdMetadataChangedListener {
    AdMetadataChangedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    public final void onAdMetadataChanged() {
        K0(1, x0());
    }
}
