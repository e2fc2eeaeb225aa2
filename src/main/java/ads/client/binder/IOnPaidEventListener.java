/*
 * Receives PaidEventParcel events and answers isEnabled, the only method here that returns a
 * value.
 */
package ads.client.binder;

import android.os.IInterface;

public interface IOnPaidEventListener extends IInterface {
    void onPaidEvent(PaidEventParcel event);

    boolean isEnabled();
}
