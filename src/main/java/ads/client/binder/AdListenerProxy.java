/*
 * Implements IAdListener by calling K0 with a fixed code for each callback, the same code
 * AdListenerStub.T5 switches on for that callback.
 */
package ads.client.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.nb;
import com.google.android.gms.internal.ads.pb;

public final class AdListenerProxy extends nb implements IAdListener {
    AdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdListener");
    }

    /**
     * Code 2 carries the error code as a single int, which the stub reads back with readInt.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Parcel data = x0();
        data.writeInt(errorCode);
        K0(2, data);
    }

    @Override
    public final void onAdOpened() {
        K0(6, x0());
    }

    @Override
    public final void onAdLoaded() {
        K0(1, x0());
    }

    @Override
    public final void onAdClicked() {
        K0(7, x0());
    }

    @Override
    public final void onAdClosed() {
        K0(4, x0());
    }

    @Override
    public final void onAdSwipe() {
        K0(3, x0());
    }

    @Override
    public final void onAdImpression() {
        K0(5, x0());
    }

    @Override
    public final void onAdVideoEnded() {
        K0(9, x0());
    }

    /**
     * Code 8 is the only call whose data holds a parcelled AdResultParcel, which the stub reads
     * with AdResultParcel.CREATOR.
     */
    @Override
    public final void onAdMetadataReceived(AdResultParcel result) {
        Parcel data = x0();
        pb.d(data, result);
        K0(8, data);
    }
}
