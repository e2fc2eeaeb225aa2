/*
 * A plain ViewPager subclass that adds only the context-and-attributes constructor used for XML
 * inflation.
 */
package co.norrolix.ui.album_fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ValmeRoMediaCellPager extends ViewPager
{
	public ValmeRoMediaCellPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
