/*
 * Single callback that receives one AdResultParcel per response.
 */
package ads.client.binder;

import android.os.IInterface;

public interface IAdResponseCallback extends IInterface {
    void onAdResponse(AdResultParcel result);
}
