package com.jalterix;

import android.view.View;

/**
 * Back button of the help pages.
 */
class HelpPager$1 implements View.OnClickListener {
	final HelpPager helpPager;

	HelpPager$1(HelpPager helpPager) {
		this.helpPager = helpPager;
	}

	@Override
	public void onClick(View v) {
		helpPager.finish();
	}
}
