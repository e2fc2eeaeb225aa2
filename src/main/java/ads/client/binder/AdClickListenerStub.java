/*
 * Maps call code 1 of the IAdClickListener interface onto the abstract onAdClicked, which
 * subclasses implement.
 */
package ads.client.binder;

import android.os.Parcel;

import com.google.android.gms.internal.ads.ob;

public abstract class AdClickListenerStub extends ob implements IAdClickListener {
    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    protected final boolean T5(int code, Parcel data, Parcel reply, int flags) {
        // Any code other than 1 returns false and leaves reply untouched.
        if (code != 1) {
            return false;
        }
        onAdClicked();
        reply.writeNoException();
        return true;
    }
}
