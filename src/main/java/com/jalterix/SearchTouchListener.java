/*
 * Watches touches on the lines screen's search box. When the shared clears rule empties the box,
 * the activity's text_searched flag is reset and the touch is consumed.
 */
package com.jalterix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A touch on the search box's right-hand drawable clears the text and consumes the touch. Other
 * touches are left to the box.
 */
class SearchTouchListener implements View.OnTouchListener
{
	final VonalakActivity activity;
	final EditText searchText;

	SearchTouchListener(VonalakActivity activity, EditText searchText)
	{
		this.activity = activity;
		this.searchText = searchText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (clears(searchText, event)) {
			activity.text_searched = false;
			return true;
		}
		return false;
	}

	/** Clears the box when the touch goes down on its right-hand drawable; true if it did. */
	static boolean clears(EditText searchText, MotionEvent event)
	{
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (searchText.getCompoundDrawables()[2] != null)) {
			// Index 2 of the compound drawables is the right-hand one. The test compares the box's
			// right edge, minus the drawable's width, minus the touch x, against the right
			// padding. For example, with right 500, drawable width 40 and padding 10, any x of 450
			// or more clears the box.
			if (searchText.getRight() - searchText.getCompoundDrawables()[2].getBounds().width() - event.getX() <= searchText.getPaddingRight()) {
				searchText.setText("");
				return true;
			}
		}
		return false;
	}
}
