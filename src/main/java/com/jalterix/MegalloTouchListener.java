/*
 * Delegates to SearchTouchListener.clears, so this box clears on the same touch rule. Unlike the
 * lines screen, it does not reset any search flag on the activity.
 */
package com.jalterix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A touch on the search box's right-hand drawable clears the text and consumes the touch. Other
 * touches are left to the box.
 */
class MegalloTouchListener implements View.OnTouchListener
{
	final Vonalak_in_megallo activity;
	final EditText searchText;

	MegalloTouchListener(Vonalak_in_megallo activity, EditText searchText)
	{
		this.activity = activity;
		this.searchText = searchText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return SearchTouchListener.clears(searchText, event);
	}
}
