/*
 * Reads an AdFlagsParcel back from a Parcel, matching fields by id rather than by position, then
 * passes them to the constructor in its custom-controls, muted, click-to-expand order.
 */
package ads.client.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdFlagsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = y3.b_2.y(parcel);
        boolean customControls = false;
        boolean startMuted = false;
        boolean clickToExpand = false;
        // Ids 2, 3 and 4 fill custom controls, start muted and click-to-expand, and other ids go
        // to y3.b_2.x; any flag that is absent stays false.
        while (parcel.dataPosition() < end) {
            int header = y3.b_2.r(parcel);
            int fieldId = y3.b_2.l(header);
            if (fieldId == 2) {
                customControls = y3.b_2.m(parcel, header);
            } else if (fieldId == 3) {
                startMuted = y3.b_2.m(parcel, header);
            } else if (fieldId != 4) {
                y3.b_2.x(parcel, header);
            } else {
                clickToExpand = y3.b_2.m(parcel, header);
            }
        }
        y3.b_2.k(parcel, end);
        return new AdFlagsParcel(customControls, startMuted, clickToExpand);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdFlagsParcel[size];
    }
}
