/*
 * Decodes code 1 into testOutOfContext for subclasses; any other code returns false.
 */
package ads.client.binder;

import android.os.Parcel;

import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.pb;

public abstract class OutOfContextTesterStub extends ob implements IOutOfContextTester {
    public OutOfContextTesterStub() {
        super("com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    @Override
    protected final boolean T5(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        String name = data.readString();
        // Each strong binder is passed through E3.a_2.a_3.G0 to get an E3.a_2, and they are read
        // in the same order the proxy wrote first and second.
        E3.a_2 first = E3.a_2.a_3.G0(data.readStrongBinder());
        E3.a_2 second = E3.a_2.a_3.G0(data.readStrongBinder());
        pb.c(data);
        testOutOfContext(name, first, second);
        reply.writeNoException();
        return true;
    }
}
