/*
 * A ViewPager subclass whose only constructor passes the context and attributes to ViewPager,
 * adding no behavior.
 */
package co.norrolix.ui.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ValmeRoPhotoViewPager extends ViewPager {

    public ValmeRoPhotoViewPager(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

}
