package com.jalterix;

import android.content.Intent;
import android.view.View;

/**
 * Share row: offers the app's name to any app that takes plain text.
 */
class Config$7 implements View.OnClickListener {
	final Config config;

	Config$7(Config config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, config.getString(R.string.app_name));
		config.startActivity(Intent.createChooser(share, config.getString(R.string.app_name)));
	}
}
