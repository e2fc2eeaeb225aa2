/*
 * Rebuilds AdDimensions from a Parcel by reading fields until the data position reaches the end
 * value from y3.b_2.y, so the order of fields in the data does not matter.
 */
package ads.client.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdDimensionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = y3.b_2.y(parcel);
        int width = 0;
        int height = 0;
        // Fields 1 and 2 set width and height, and other ids go to y3.b_2.x; a field that never
        // appears leaves its value at 0.
        while (parcel.dataPosition() < end) {
            int header = y3.b_2.r(parcel);
            int fieldId = y3.b_2.l(header);
            if (fieldId == 1) {
                width = y3.b_2.t(parcel, header);
            } else if (fieldId != 2) {
                y3.b_2.x(parcel, header);
            } else {
                height = y3.b_2.t(parcel, header);
            }
        }
        y3.b_2.k(parcel, end);
        return new AdDimensions(width, height);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdDimensions[size];
    }
}
