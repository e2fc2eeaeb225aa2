/*
 * A ViewPager subclass that adds no behaviour; the fullscreen activity casts its pager to this
 * type, and layout inflation uses the AttributeSet constructor.
 */
package co.norrolix.controller.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ValmeRoPhotoViewPager extends ViewPager {

    public ValmeRoPhotoViewPager(Context context) {
        super(context);
    }

    public ValmeRoPhotoViewPager(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

}
