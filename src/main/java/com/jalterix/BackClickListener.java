/*
 * Finishes the lines activity on click, which returns to the screen beneath it.
 */
package com.jalterix;

import android.view.View;

/**
 * Back button of the lines screen.
 */
class BackClickListener implements View.OnClickListener
{
	final VonalakActivity activity;

	BackClickListener(VonalakActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
