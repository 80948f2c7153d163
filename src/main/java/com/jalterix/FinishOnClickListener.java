/*
 * Closes the map activity when the view is clicked; onCreate attaches it to back_act.
 */
package com.jalterix;

import android.view.View;
import android.view.View.OnClickListener;

class FinishOnClickListener implements OnClickListener {
	final Bus_places_map activity;

	FinishOnClickListener(Bus_places_map activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
