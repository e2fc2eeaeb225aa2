// Stand-in for a vendor's install-referrer interface (not served) that the AppsFlyer SDK loads when
// it starts; the SDK only needs the type to exist.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
