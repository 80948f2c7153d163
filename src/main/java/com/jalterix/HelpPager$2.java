package com.jalterix;

import android.content.Intent;
import android.view.View;

/**
 * Page one's plus button: the favourites.
 */
class HelpPager$2 implements View.OnClickListener {
	final HelpPager helpPager;

	HelpPager$2(HelpPager helpPager) {
		this.helpPager = helpPager;
	}

	@Override
	public void onClick(View v) {
		helpPager.startActivity(new Intent(helpPager, FavoritesActivity.class));
	}
}
