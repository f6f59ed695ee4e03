/*
 * Sets the inherited m_nItemHeight to one thirty-second of the screen height in pixels, then calls
 * init(), e.g. 1920 px gives 60.
 */
package com.evsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SubSideBar extends SideBar
{
	public SubSideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		m_nItemHeight = dm.heightPixels / 32;
		init();
	}
}
