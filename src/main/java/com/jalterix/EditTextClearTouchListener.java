/*
 * Empties the given text field on every touch; returning false leaves the touch unconsumed, so the
 * field still handles it normally.
 */
package com.jalterix;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

class EditTextClearTouchListener implements OnTouchListener {
	final Bus_places_map activity;
	final EditText searchText;

	EditTextClearTouchListener(Bus_places_map activity, EditText text) {
		this.activity = activity;
		searchText = text;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		searchText.setText("");
		return false;
	}
}
