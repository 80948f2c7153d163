/*
 * Shows the help pages in a ViewPager filled by HelpPagerAdapter and lets page one's buttons open
 * the favourites, settings and nearby places screens. The static current_page is saved in onPause
 * and restored in initialisePaging, so a later visit in the same process opens on the last page
 * seen.
 */
package com.jalterix;

import ui.HelpPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.List;
import java.util.Vector;

public class HelpPager extends FragmentActivity {

	HelpPagerAdapter mPagerAdapter;
	ViewPager _mViewPager;
	/**
	 * Static, so it outlives each HelpPager instance for as long as the process runs.
	 */
	static int current_page = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pager_layout);
		initialisePaging();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, so returning from a screen opened by a button goes back to the
		// same page.
		current_page = _mViewPager.getCurrentItem();
	}

	private void initialisePaging() {

		 List<Fragment> fragments = new Vector<Fragment>();

		_mViewPager = (ViewPager) findViewById(android.R.attr.theme);
		mPagerAdapter = new HelpPagerAdapter(this.getApplicationContext(), getSupportFragmentManager(), _mViewPager);
		
		_mViewPager.setAdapter(mPagerAdapter);
		// Restores the page saved by the last onPause, or 0 on the first visit.
		_mViewPager.setCurrentItem(current_page);
		
		findViewById(R.id.backToMap).setOnClickListener(new BackListener(this));
		
		//Handle MainPage button click listeners
		
		ImageView button_plus = ((ImageView) findViewById(R.id.plus_button_page1));
		button_plus.setOnClickListener(new OpenFavoritesListener(this));
		
		
		ImageView prefs = ((ImageView) findViewById(R.id.prefs_button_page1));
		prefs.setOnClickListener(new OpenSettingsListener(this));
		
		
		ImageView searchLoc  = ((ImageView) findViewById(R.id.search_button_page1));
		
		searchLoc.setOnClickListener(new OpenPlacesListener(this));
	}

	/**
	 * Back button of the help pages.
	 */
	static class BackListener implements View.OnClickListener {
		final HelpPager helpPager;

		BackListener(HelpPager helpPager) {
			this.helpPager = helpPager;
		}

		@Override
		public void onClick(View v) {
			helpPager.finish();
		}
	}

	/**
	 * Page one's plus button: the favourites.
	 */
	static class OpenFavoritesListener implements View.OnClickListener {
		final HelpPager helpPager;

		OpenFavoritesListener(HelpPager helpPager) {
			this.helpPager = helpPager;
		}

		@Override
		public void onClick(View v) {
			// HelpPager stays under the new screen, so going back returns to the help pages. The
			// same applies to the other two buttons.
			helpPager.startActivity(new Intent(helpPager, FavoritesActivity.class));
		}
	}

	/**
	 * Page one's settings button.
	 */
	static class OpenSettingsListener implements View.OnClickListener {
		final HelpPager helpPager;

		OpenSettingsListener(HelpPager helpPager) {
			this.helpPager = helpPager;
		}

		@Override
		public void onClick(View v) {
			helpPager.startActivity(new Intent(helpPager, Config.class));
		}
	}

	/**
	 * Page one's search button: the stops around the user's location.
	 */
	static class OpenPlacesListener implements View.OnClickListener {
		final HelpPager helpPager;

		OpenPlacesListener(HelpPager helpPager) {
			this.helpPager = helpPager;
		}

		@Override
		public void onClick(View v) {
			helpPager.startActivity(new Intent(helpPager, PlacesActivity.class));
		}
	}
}
