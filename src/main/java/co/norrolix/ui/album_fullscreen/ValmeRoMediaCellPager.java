package co.norrolix.ui.album_fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.b_2;

/**
 * Adds no behavior; it only passes the layout constructor through.
 */
public class ValmeRoMediaCellPager extends b_2
{
	public ValmeRoMediaCellPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
