/*
 * Proxy side of IOnPaidEventListener: onPaidEvent goes through K0 with code 1, while isEnabled
 * calls G0 with code 2 to get a reply.
 */
package ads.client.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.nb;
import com.google.android.gms.internal.ads.pb;

public final class OnPaidEventListenerProxy extends nb implements IOnPaidEventListener {
    OnPaidEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    @Override
    public final void onPaidEvent(PaidEventParcel event) {
        Parcel data = x0();
        pb.d(data, event);
        K0(1, data);
    }

    @Override
    public final boolean isEnabled() {
        Parcel reply = G0(2, x0());
        // The boolean is read before recycle, since the reply Parcel must not be used after it is
        // recycled.
        boolean enabled = pb.g(reply);
        reply.recycle();
        return enabled;
    }
}
