/*
 * Finishes the map activity whichever button is pressed; the dialog itself is not dismissed here.
 */
package com.jalterix;

import android.content.DialogInterface;

/**
 * Ok of the "Play Service elavult" dialog: without the map services the screen is of no use, so it closes.
 */
class PlayServicesOkListener implements DialogInterface.OnClickListener {
	final TheMap activity;

	PlayServicesOkListener(TheMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
