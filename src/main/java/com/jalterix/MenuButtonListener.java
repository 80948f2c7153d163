/*
 * Starts MainActivity with FLAG_ACTIVITY_SINGLE_TOP, so a home instance already on top receives
 * onNewIntent instead of a new copy being created. The map activity itself is not finished.
 */
package com.jalterix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Top menu button: back to the home menu, reusing it when it is already on top.
 */
class MenuButtonListener implements OnClickListener {
	final TheMap activity;

	MenuButtonListener(TheMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
