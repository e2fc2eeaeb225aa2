/*
 * Forwards IAdListener callbacks to a T2.d_2 listener, one d_2 method per event; each forwarding
 * method does nothing when the listener is null.
 */
package ads.client.binder;

import T2.d_2;

public final class AdListenerAdapter extends AdListenerStub {
    /**
     * May be null; every forwarding method checks it first.
     */
    private final d_2 listener;

    public AdListenerAdapter(d_2 listener) {
        this.listener = listener;
    }

    /**
     * Failed loads are not forwarded, and the error code is dropped.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdOpened() {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.J0();
        }
    }

    @Override
    public final void onAdLoaded() {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.d();
        }
    }

    @Override
    public final void onAdClicked() {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.g();
        }
    }

    @Override
    public final void onAdClosed() {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.i();
        }
    }

    /**
     * Swipe events are not forwarded either.
     */
    @Override
    public final void onAdSwipe() {
    }

    @Override
    public final void onAdImpression() {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.o();
        }
    }

    @Override
    public final void onAdVideoEnded() {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.p();
        }
    }

    /**
     * result.toResult() is called only when a listener is set, so a null result throws only in
     * that case.
     */
    @Override
    public final void onAdMetadataReceived(AdResultParcel result) {
        d_2 listener = this.listener;
        if (listener != null) {
            listener.e(result.toResult());
        }
    }
}
