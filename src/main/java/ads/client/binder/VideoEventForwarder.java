/*
 * Relays each of five video events, including the mute flag, straight to one method of a
 * T2.w_2.a_2 callback with no filtering.
 */
package ads.client.binder;

public final class VideoEventForwarder extends VideoCallbackStub {
    /**
     * Not null-checked, so a null callback throws NullPointerException on the first event.
     */
    private final T2.w_2.a_2 callback;

    public VideoEventForwarder(T2.w_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onVideoMuteChanged(boolean muted) {
        this.callback.b(muted);
    }

    @Override
    public final void onVideoStart() {
        this.callback.a();
    }

    @Override
    public final void onVideoEnd() {
        this.callback.c();
    }

    @Override
    public final void onVideoPause() {
        this.callback.e();
    }

    @Override
    public final void onVideoPlay() {
        this.callback.d();
    }
}
