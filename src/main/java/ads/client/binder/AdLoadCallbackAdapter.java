/*
 * Forwards load results to a T2.e_2 listener and ignores events while the listener is null.
 */
package ads.client.binder;

import T2.e_2;

public final class AdLoadCallbackAdapter extends AdLoadCallbackStub {
    private final Object extraData;
    private final e_2 listener;

    public AdLoadCallbackAdapter(e_2 listener, Object extraData) {
        this.listener = listener;
        this.extraData = extraData;
    }

    /**
     * A failure is forwarded as extraData, and only when both the listener and extraData are
     * non-null.
     */
    @Override
    public final void onAdLoadFailed() {
        e_2 listener = this.listener;
        if (listener != null) {
            Object obj = this.extraData;
            if (obj != null) {
                listener.b(obj);
            }
        }
    }

    /**
     * Success passes result.toResult() and does not use extraData.
     */
    @Override
    public final void onAdLoadSucceeded(AdResultParcel result) {
        e_2 listener = this.listener;
        if (listener != null) {
            listener.a(result.toResult());
        }
    }
}
