/*
 * Finishes the map activity directly on click, without going through onBackPressed as
 * BackButtonListener does.
 */
package com.jalterix;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The map's back_button: leaves the map for the screen that opened it.
 */
class MapMenuListener implements OnClickListener {
	final TheMap activity;

	MapMenuListener(TheMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
