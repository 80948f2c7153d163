package com.jalterix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A touch on the search box's right-hand drawable clears the text and consumes the touch. Other
 * touches are left to the box.
 */
class FavoritesActivity$3 implements View.OnTouchListener {
	final FavoritesActivity activity;
	final EditText searchText;

	FavoritesActivity$3(FavoritesActivity activity, EditText searchText) {
		this.activity = activity;
		this.searchText = searchText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (SearchTouchListener.clears(searchText, event)) {
			activity.text_searched = false;
			return true;
		}
		return false;
	}
}
