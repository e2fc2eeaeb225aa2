/*
 * Rebuilds ParcelableText by reading fields up to the end position from y3.b_2.y and keeping only
 * field id 15.
 */
package ads.client.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTextCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = y3.b_2.y(parcel);
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = y3.b_2.r(parcel);
            // Other ids go to y3.b_2.x; if id 15 never appears, text stays null.
            if (y3.b_2.l(header) != 15) {
                y3.b_2.x(parcel, header);
            } else {
                text = y3.b_2.f(parcel, header);
            }
        }
        y3.b_2.k(parcel, end);
        return new ParcelableText(text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableText[size];
    }
}
