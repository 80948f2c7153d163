package com.jalterix;

import android.view.View;

/**
 * Back button of the settings screen.
 */
class Config$12 implements View.OnClickListener {
	final Config config;

	Config$12(Config config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		config.finish();
	}
}
