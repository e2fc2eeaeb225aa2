/*
 * A paid-event listener that drops every event yet always reports itself enabled; its constructor
 * keeps nothing from the source argument.
 */
package ads.client.binder;

public final class NoOpPaidEventListener extends OnPaidEventListenerStub {
    public NoOpPaidEventListener(T2.o_2 source) {
    }

    @Override
    public final void onPaidEvent(PaidEventParcel event) {
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
