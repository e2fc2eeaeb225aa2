/*
 * A plain ViewPager subclass with only the context-and-attributes constructor, which layout
 * inflation uses.
 */
package co.norrolix.ui.album;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ValmeRoPhotoViewPager extends ViewPager {
    public ValmeRoPhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
