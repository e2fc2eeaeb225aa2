/*
 * Sends IAdLoadCallback events through K0, using code 1 for failure and code 2 for success, the
 * codes AdLoadCallbackStub.T5 expects.
 */
package ads.client.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.nb;
import com.google.android.gms.internal.ads.pb;

public final class AdLoadCallbackProxy extends nb implements IAdLoadCallback {
    AdLoadCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final void onAdLoadFailed() {
        K0(1, x0());
    }

    /**
     * Only the success call carries data, which is the parcelled result.
     */
    @Override
    public final void onAdLoadSucceeded(AdResultParcel result) {
        Parcel data = x0();
        pb.d(data, result);
        K0(2, data);
    }
}
