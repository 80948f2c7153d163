package com.jalterix;

import android.view.View;

import data.DataSource;

/**
 * Update-timetable button: starts the database download unless one is already running.
 */
class Config$4 implements View.OnClickListener {
	final Config config;

	Config$4(Config config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		if (!Config.isDownload()) {
			// A fresh progress text for the task's BusDatabase.
			Config.pr = new DataSource();
			config.new DownloadDbTask(config).execute();
		}
	}
}
