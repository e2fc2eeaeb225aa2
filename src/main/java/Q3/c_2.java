/*
 * Builder whose factory method never returns a client: it passes obj to w_2.a, reads R3.a_2.M,
 * then throws.
 */
package Q3;

import x3.d_2;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.w_2;

final class c_2 extends v3.a_2.a_3 {
    c_2() {
    }

    @Override
    public final v3.a_2.f_2 a(Context context, Looper looper, d_2 clientSettings, Object obj, v3.e_2.a_2 connectionCallbacks, v3.e_2.b_2 failedCallbacks) {
        w_2.a(obj);
        // The value read here is not used afterward.
        int value = R3.a_2.M;
        // Always throws a NullPointerException.
        throw null;
    }
}
