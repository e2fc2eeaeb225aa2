/*
 * One no-argument callback, which its proxy sends under code 1.
 */
package ads.client.binder;

import android.os.IInterface;

public interface IAdMetadataChangedListener extends IInterface {
    void onAdMetadataChanged();
}
