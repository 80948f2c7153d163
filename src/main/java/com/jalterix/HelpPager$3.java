package com.jalterix;

import android.content.Intent;
import android.view.View;

/**
 * Page one's settings button.
 */
class HelpPager$3 implements View.OnClickListener {
	final HelpPager helpPager;

	HelpPager$3(HelpPager helpPager) {
		this.helpPager = helpPager;
	}

	@Override
	public void onClick(View v) {
		helpPager.startActivity(new Intent(helpPager, Config.class));
	}
}
