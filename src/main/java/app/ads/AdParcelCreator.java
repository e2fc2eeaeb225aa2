/*
 * Rebuilds an AdSignalParcel from a Parcel: it reads entries until the end position returned by
 * y3.b_2.y, mapping entry 1 to enabled and entry 2 to binder, the same numbers
 * AdSignalParcel.writeToParcel writes.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class AdParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = y3.b_2.y(parcel);
        boolean enabled = false;
        IBinder binder = null;

        while (parcel.dataPosition() < end) {
            int header = y3.b_2.r(parcel);
            switch (y3.b_2.l(header)) {
                case 1:
                    enabled = y3.b_2.m(parcel, header);
                    break;
                case 2:
                    binder = y3.b_2.s(parcel, header);
                    break;
                // Any other entry goes to b_2.x, and entries that never appear leave enabled false
                // and binder null.
                default:
                    y3.b_2.x(parcel, header);
                    break;
            }
        }
        y3.b_2.k(parcel, end);
        return new AdSignalParcel(enabled, binder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdSignalParcel[i];
    }
}
