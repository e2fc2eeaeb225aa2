/*
 * Parcelable holder of an enabled flag and an IBinder: writeToParcel writes them as entries 1 and
 * 2 between y3.c_2.a and y3.c_2.b, and CREATOR, an AdParcelCreator, reads those same entry numbers
 * back.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.ads.Lh;
import com.google.android.gms.internal.ads.Mh;

public final class AdSignalParcel extends y3.a_2 {
    private final boolean enabled;
    private final IBinder binder;
    @NonNull
    public static final Parcelable.Creator<AdSignalParcel> CREATOR = new AdParcelCreator();

    AdSignalParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    public boolean isEnabled (){
        return this.enabled;
    }

    public final Mh getCallback() {

        // A null binder, as when entry 2 was never read, yields null instead of calling Lh.U5.
        if(this.binder == null){
            return null;
        }

        return Lh.U5(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerPosition = y3.c_2.a(dest);
        y3.c_2.c(dest, 1, isEnabled());
        y3.c_2.j(dest, 2, this.binder, false);
        y3.c_2.b(dest, headerPosition);
    }
}
