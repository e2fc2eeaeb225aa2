/*
 * Implements hp without any working ad backend. u2 and J2, the two methods given an AdRequestInfo
 * and a pp callback, ignore the request, log that up-to-date Play services are required, and post
 * an UnavailableServicesNotifier for the callback to MainThread.handler. Every other override
 * either does nothing or returns a fixed value, such as false from o, null from f and c, or a new
 * Bundle from b.
 */
package ads.client.binder;

import android.os.Bundle;

import com.google.android.gms.internal.ads.fp;
import com.google.android.gms.internal.ads.hp;
import com.google.android.gms.internal.ads.lp;
import com.google.android.gms.internal.ads.pp;
import com.google.android.gms.internal.ads.qp;
import com.google.android.gms.internal.ads.wp;

import ads.util.Logger;
import ads.util.MainThread;
import ads.wrapper.WrappedObject;

public final class LiteAdsService extends hp {
    @Override
    public final void j3(WrappedObject wrappedObject, boolean enabled) {
    }

    @Override
    public final void u2(AdRequestInfo adRequestInfo, pp callback) {
        showOutdatedPlayServicesError(callback);
    }

    @Override
    public final void J2(AdRequestInfo adRequestInfo, pp callback) {
        showOutdatedPlayServicesError(callback);
    }

    @Override
    public final void m0(WrappedObject wrappedObject) {
    }

    @Override
    public final void I3(boolean enabled) {
    }

    @Override
    public final boolean o() {
        return false;
    }

    @Override
    public final fp f() {
        return null;
    }

    @Override
    public final AdapterInfo c() {
        return null;
    }

    @Override
    public final Bundle b() {
        // A new Bundle is made on each call, so one caller's changes to it never show up in
        // another's.
        return new Bundle();
    }

    @Override
    public final void m5(IOnPaidEventListener iOnPaidEventListener) {
    }

    @Override
    public final void b4(lp listener) {
    }

    @Override
    public final void j2(qp listener) {
    }

    @Override
    public final void P1(wp listener) {
    }

    @Override
    public final String d() {
        return "";
    }

    @Override
    public final void V2(IAdMetadataChangedListener iAdMetadataChangedListener) {
    }

    // Logs that full Play services are required and notifies the callback on the main thread.
    private static void showOutdatedPlayServicesError(final pp callback) {
        final String message = "This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.";
        Logger.d(message);
        // Handler.post only queues the notifier, so the callback is reached after u2 or J2 has
        // returned, not during it.
        MainThread.handler.post(new UnavailableServicesNotifier(callback));
    }
}
