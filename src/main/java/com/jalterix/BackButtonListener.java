/*
 * Forwards a click to the map activity's onBackPressed, so the button follows whatever back
 * handling that activity has.
 */
package com.jalterix;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Top back button: the same as the device's back key.
 */
class BackButtonListener implements OnClickListener {
	final TheMap activity;

	BackButtonListener(TheMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
