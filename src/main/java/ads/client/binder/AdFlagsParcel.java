/*
 * Carries three boolean ad flags and writes them under field ids 2, 3 and 4, the same ids
 * AdFlagsParcelCreator reads; id 1 is not used.
 */
package ads.client.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdFlagsParcel extends y3.a_2 {
    public static final Parcelable.Creator<AdFlagsParcel> CREATOR = new AdFlagsParcelCreator();
    public final boolean clickToExpandRequested;
    public final boolean customControlsRequested;
    public final boolean startMuted;

    /**
     * The three-argument constructor takes custom controls first, so flags.c() becomes
     * customControlsRequested, flags.b() becomes startMuted and flags.a() becomes
     * clickToExpandRequested.
     */
    public AdFlagsParcel(T2.x_2 flags) {
        this(flags.c(), flags.b(), flags.a());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        boolean customControls = this.customControlsRequested;
        int header = y3.c_2.a(parcel);
        y3.c_2.c(parcel, 2, customControls);
        y3.c_2.c(parcel, 3, this.startMuted);
        y3.c_2.c(parcel, 4, this.clickToExpandRequested);
        y3.c_2.b(parcel, header);
    }

    public AdFlagsParcel(boolean customControlsRequested, boolean startMuted, boolean clickToExpandRequested) {
        this.customControlsRequested = customControlsRequested;
        this.startMuted = startMuted;
        this.clickToExpandRequested = clickToExpandRequested;
    }
}
