package com.jalterix;

import android.view.View;

/**
 * Back button of the favourites.
 */
class FavoritesActivity$1 implements View.OnClickListener {
	final FavoritesActivity activity;

	FavoritesActivity$1(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
