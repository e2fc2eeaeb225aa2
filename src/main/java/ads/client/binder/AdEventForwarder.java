/*
 * Passes AdEventStub callbacks on to an AdEventListener: each override reads the listener and
 * calls the method of the same name only when the listener is non-null, so a forwarder built with
 * null drops every event without error.
 */
package ads.client.binder;

import ads.events.AdEventListener;

public final class AdEventForwarder extends AdEventStub {
    private final AdEventListener listener;

    public AdEventForwarder(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    @Override
    public final void onAdClicked() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdClicked();
        }
    }

    @Override
    public final void onAdClosed() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdClosed();
        }
    }

    @Override
    public final void onAdLeftApplication() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdLeftApplication();
        }
    }

    @Override
    public final void onAdOpened() {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onAdOpened();
        }
    }

    @Override
    public final void onAdFailedToLoad(AdError adError) {
        AdEventListener adEventListener = this.listener;
        if (adEventListener != null) {
            // Only the numeric code reaches the listener; adError is dereferenced only after the
            // null check, so with a null listener a null adError goes unnoticed.
            adEventListener.onAdFailedToLoad(adError.getCode());
        }
    }
}
