/*
 * Builder that creates an R3.a_2 client from the context, looper, client settings and both
 * callback sets.
 */
package Q3;

import x3.d_2;

import android.content.Context;
import android.os.Looper;

final class b_2 extends v3.a_2.a_3 {
    b_2() {
    }

    @Override
    public final v3.a_2.f_2 a(Context context, Looper looper, d_2 clientSettings, Object obj, v3.e_2.a_2 connectionCallbacks, v3.e_2.b_2 failedCallbacks) {
        // The second argument to the constructor is the value R3.a_2.j0 derives from the same
        // clientSettings; obj is not used.
        return new R3.a_2(context, looper, true, clientSettings, R3.a_2.j0(clientSettings), connectionCallbacks, failedCallbacks);
    }
}
