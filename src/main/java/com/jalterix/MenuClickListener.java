/*
 * Checks only the left drawer's state but opens mDrawerList, so it relies on that list being the
 * left drawer. When a drawer is open, every drawer is closed.
 */
package com.jalterix;

import android.view.Gravity;
import android.view.View;

/**
 * Menu button of the lines screen: opens the drawer panel, or closes it when it is open.
 */
class MenuClickListener implements View.OnClickListener
{
	final VonalakActivity activity;

	MenuClickListener(VonalakActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT))
			activity.mDrawerLayout.closeDrawers();
		else activity.mDrawerLayout.openDrawer(activity.mDrawerList);
	}
}
