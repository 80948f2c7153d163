package com.jalterix;

import android.content.Intent;
import android.view.View;

import handler.MailIntents;

/**
 * Feedback row: opens the same feedback e-mail as the home menu.
 */
class Config$6 implements View.OnClickListener {
	final Config config;

	Config$6(Config config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		Intent email = MailIntents.buildEmailIntent("feedback@app.example",
				config.getString(R.string.email_adress), "...", config);
		config.startActivity(email);
	}
}
