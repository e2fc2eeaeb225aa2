/*
 * Single-method click callback, implemented by AdClickListenerStub.
 */
package ads.client.binder;

import android.os.IInterface;

public interface IAdClickListener extends IInterface {
    void onAdClicked();
}
