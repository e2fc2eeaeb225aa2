/*
 * A FrameLayout subclass built from a Context alone; its setImageScaleType and setMediaContent
 * accept their arguments and return without changing the view.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class MediaContentView extends FrameLayout {
    public MediaContentView(Context context) {
        super(context);
    }

    public void setImageScaleType (@NonNull ImageView.ScaleType scaleType){
        return;
    }

    public void setMediaContent(@NonNull T2.n_2 mediaContent){
        return;
    }
}
