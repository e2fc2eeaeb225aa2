/*
 * Two load outcomes: a failure with no data, or a success with an AdResultParcel.
 */
package ads.client.binder;

import android.os.IInterface;

public interface IAdLoadCallback extends IInterface {
    void onAdLoadFailed();

    void onAdLoadSucceeded(AdResultParcel result);
}
