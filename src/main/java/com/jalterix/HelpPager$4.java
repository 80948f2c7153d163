package com.jalterix;

import android.content.Intent;
import android.view.View;

/**
 * Page one's search button: the stops around the user's location.
 */
class HelpPager$4 implements View.OnClickListener {
	final HelpPager helpPager;

	HelpPager$4(HelpPager helpPager) {
		this.helpPager = helpPager;
	}

	@Override
	public void onClick(View v) {
		helpPager.startActivity(new Intent(helpPager, PlacesActivity.class));
	}
}
