package com.jalterix;

import android.view.View;

/**
 * Back button of the stop list.
 */
class Megallok$getDatafromDb_megallok_task$1 implements View.OnClickListener {
	final Megallok$getDatafromDb_megallok_task task;

	Megallok$getDatafromDb_megallok_task$1(Megallok$getDatafromDb_megallok_task task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.megallok.finish();
	}
}
