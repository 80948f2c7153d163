/*
 * Clears the search box on every touch and returns false so the touch is not consumed and the view
 * still handles it, for example by taking focus.
 */
package com.jalterix;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AutoCompleteTextView;

class AutoCompleteClearTouchListener implements OnTouchListener {
	final Bus_places_map activity;
	final AutoCompleteTextView searchText;

	AutoCompleteClearTouchListener(Bus_places_map activity, AutoCompleteTextView text) {
		this.activity = activity;
		this.searchText = text;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		searchText.setText("");
		return false;
	}
}
