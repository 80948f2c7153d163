package com.jalterix;

import android.view.View;

/**
 * The star: adds the shown route to favorite_jrat.
 */
class Megallok$2 implements View.OnClickListener {
	final Megallok megallok;

	Megallok$2(Megallok megallok) {
		this.megallok = megallok;
	}

	@Override
	public void onClick(View v) {
		megallok.addToFavorites();
	}
}
