/*
 * Wraps one string written under field id 15, the id ParcelableTextCreator looks for when reading.
 */
package ads.client.binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableText extends y3.a_2 {
    public static final Parcelable.Creator<ParcelableText> CREATOR = new ParcelableTextCreator();
    public final String text;

    ParcelableText(String text) {
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String text = this.text;
        int header = y3.c_2.a(parcel);
        // Field id 15 must match the id checked in ParcelableTextCreator.
        y3.c_2.q(parcel, 15, text, false);
        y3.c_2.b(parcel, header);
    }
}
