/*
 * Parcelable holder of a muted flag, a b0_2 player and a second IBinder. The constructor turns the
 * first binder into a b0_2 through a0_2.U5, and writeToParcel turns it back with asBinder, writing
 * muted, the player binder and the adapter binder as entries 1, 2 and 3; CREATOR is a
 * VideoAdParcelCreator.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ads.client.binder.a0_2;
import ads.client.binder.b0_2;

import com.google.android.gms.internal.ads.Lh;
import com.google.android.gms.internal.ads.Mh;

public final class VideoAdParcel extends y3.a_2 {
    private final boolean muted;
    private final b0_2 player;
    private final IBinder binder;
    @NonNull
    public static final Parcelable.Creator<VideoAdParcel> CREATOR = new VideoAdParcelCreator();

    VideoAdParcel(boolean muted, IBinder videoStateBinder, IBinder adapterBinder) {
        this.muted = muted;
        // Converted once at construction, so getPlayer returns the same object on every call, or
        // null when no binder was given.
        this.player = videoStateBinder != null ? a0_2.U5(videoStateBinder):null;
        this.binder =adapterBinder;
    }

    public final boolean isMuted (){
        return this.muted;
    }

    public final b0_2 getPlayer(){
        return this.player;
    }


    public final Mh getAdapterInterface() {

        if(this.binder == null){
            return null;
        }
        else {return Lh.U5(this.binder);}

    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerPosition = y3.c_2.a(dest);
        y3.c_2.c(dest, 1, this.muted);
        IInterface player = this.player;
        y3.c_2.j(dest, 2,
                player == null ? null : player.asBinder(), false);
        y3.c_2.j(dest, 3, this.binder, false);
        y3.c_2.b(dest, headerPosition);
    }

}
