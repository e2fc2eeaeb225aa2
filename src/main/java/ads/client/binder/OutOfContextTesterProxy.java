/*
 * Sends testOutOfContext through K0 with code 1, writing the name first and then the two E3.a_2
 * values.
 */
package ads.client.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.nb;
import com.google.android.gms.internal.ads.pb;

public final class OutOfContextTesterProxy extends nb implements IOutOfContextTester {
    OutOfContextTesterProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    @Override
    public final void testOutOfContext(String name, E3.a_2 first, E3.a_2 second) {
        Parcel data = x0();
        data.writeString(name);
        // Order matters, because the stub reads the string first and then two strong binders.
        pb.f(data, first);
        pb.f(data, second);
        K0(1, data);
    }
}
