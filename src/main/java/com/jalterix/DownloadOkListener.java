/*
 * Dismisses the dialog and then finishes the lines activity; which button was pressed is not
 * checked.
 */
package com.jalterix;

import android.content.DialogInterface;

/**
 * Ok of the dialog shown while the timetable downloads: the lines cannot be listed yet, so the
 * screen is left.
 */
class DownloadOkListener implements DialogInterface.OnClickListener
{
	final VonalakActivity activity;

	DownloadOkListener(VonalakActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
