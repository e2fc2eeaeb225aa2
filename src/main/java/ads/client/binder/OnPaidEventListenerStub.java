/*
 * Base for local IOnPaidEventListener implementations: asInterface wraps a binder, and T5 decodes
 * code 1 into onPaidEvent and code 2 into isEnabled.
 */
package ads.client.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.pb;

public abstract class OnPaidEventListenerStub extends ob implements IOnPaidEventListener {
    public OnPaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    /**
     * A null binder gives null, and a same-process object that implements the interface is
     * returned as is; any other binder gets an OnPaidEventListenerProxy.
     */
    public static IOnPaidEventListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
        if (queryLocalInterface instanceof IOnPaidEventListener) {
            return (IOnPaidEventListener) queryLocalInterface;
        }
        return new OnPaidEventListenerProxy(binder);
    }

    @Override
    protected final boolean T5(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 reads a PaidEventParcel and replies with no value.
        if (code == 1) {
            PaidEventParcel event = (PaidEventParcel) pb.a(data, PaidEventParcel.CREATOR);
            pb.c(data);
            onPaidEvent(event);
            reply.writeNoException();
            return true;
        } else if (code != 2) {
            return false;
        } else {
            // The answer is written as an int after writeNoException, 1 for enabled and 0
            // otherwise, in the order the proxy reads it.
            int enabled = isEnabled() ? 1 : 0;
            reply.writeNoException();
            int ignored = pb.b;
            reply.writeInt(enabled);
            return true;
        }
    }
}
