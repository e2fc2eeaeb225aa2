/*
 * Holds a width and height pair that writes itself to a Parcel under field ids 1 and 2, which
 * AdDimensionsCreator reads back.
 */
package ads.client.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdDimensions extends y3.a_2 {
    public static final Parcelable.Creator<AdDimensions> CREATOR = new AdDimensionsCreator();
    public final int width;
    public final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The field writes sit between y3.c_2.a and y3.c_2.b, and the header returned by the first
        // call is passed to the second.
        int header = y3.c_2.a(parcel);
        y3.c_2.k(parcel, 1, this.width);
        y3.c_2.k(parcel, 2, this.height);
        y3.c_2.b(parcel, header);
    }

    public AdDimensions(T2.t_2 size) {
        this.width = size.c();
        this.height = size.d();
    }
}
