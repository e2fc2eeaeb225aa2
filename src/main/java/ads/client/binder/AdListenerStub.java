/*
 * Decodes IAdListener call codes 1 to 9 into the abstract callbacks that subclasses such as
 * AdListenerAdapter implement, reading any argument from data before the callback runs.
 */
package ads.client.binder;

import android.os.Parcel;

import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.pb;

public abstract class AdListenerStub extends ob implements IAdListener {
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    protected final boolean T5(int code, Parcel data, Parcel reply, int flags) {
        // These codes must stay in step with AdListenerProxy: 1 loaded, 2 failed, 4 closed, 5
        // impression, 6 opened, 7 clicked, 8 metadata, 9 video ended.
        switch (code) {
            case 1:
                onAdLoaded();
                break;
            case 2: {
                int readInt = data.readInt();
                pb.c(data);
                onAdFailedToLoad(readInt);
                break;
            }
            // Code 3 calls no callback, but it still gets the no-exception reply and returns true.
            case 3:
                break;
            case 4:
                onAdClosed();
                break;
            case 5:
                onAdImpression();
                break;
            case 6:
                onAdOpened();
                break;
            case 7:
                onAdClicked();
                break;
            case 8: {
                AdResultParcel result = (AdResultParcel) pb.a(data, AdResultParcel.CREATOR);
                pb.c(data);
                onAdMetadataReceived(result);
                break;
            }
            case 9:
                onAdVideoEnded();
                break;
            // Unknown codes return false before any reply is written.
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
