/*
 * Abstract base for local IAdMetadataChangedListener implementations under the
 * IOnAdMetadataChangedListener descriptor, with asInterface giving a typed listener for any
 * binder.
 */
package ads.client.binder;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.ob;

public abstract class AdMetadataChangedListenerStub extends ob implements IAdMetadataChangedListener {
    /**
     * Returns null for a null binder and the local object when queryLocalInterface finds one that
     * implements the interface; otherwise it returns a new proxy around the binder.
     */
    public static IAdMetadataChangedListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
        if (queryLocalInterface instanceof IAdMetadataChangedListener) {
            return (IAdMetadataChangedListener) queryLocalInterface;
        }
        return new AdMetadataChangedListenerProxy(binder);
    }

    protected AdMetadataChangedListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }
}
