package com.jalterix;

import android.content.Intent;
import android.view.View;

/**
 * Menu button of the stop list: back to the home screen.
 */
class Megallok$getDatafromDb_megallok_task$2 implements View.OnClickListener {
	final Megallok$getDatafromDb_megallok_task task;

	Megallok$getDatafromDb_megallok_task$2(Megallok$getDatafromDb_megallok_task task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.megallok.startActivity(new Intent(task.megallok, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
