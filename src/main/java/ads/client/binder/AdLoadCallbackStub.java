/*
 * Turns IAdLoadCallback call codes into calls to the abstract onAdLoadFailed and
 * onAdLoadSucceeded, which subclasses implement.
 */
package ads.client.binder;

import android.os.Parcel;

import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.pb;

public abstract class AdLoadCallbackStub extends ob implements IAdLoadCallback {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    protected final boolean T5(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 takes no arguments, and code 2 reads an AdResultParcel through its CREATOR; other
        // codes return false without writing to reply.
        if (code == 1) {
            onAdLoadFailed();
        } else if (code != 2) {
            return false;
        } else {
            AdResultParcel result = (AdResultParcel) pb.a(data, AdResultParcel.CREATOR);
            pb.c(data);
            onAdLoadSucceeded(result);
        }
        reply.writeNoException();
        return true;
    }
}
