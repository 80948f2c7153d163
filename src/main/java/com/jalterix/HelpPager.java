package com.jalterix;

import ui.HelpPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;

import java.util.List;
import java.util.Vector;

public class HelpPager extends FragmentActivity {

	HelpPagerAdapter mPagerAdapter;
	ViewPager _mViewPager;
	/**
	 * Static, so the page index outlives this activity instance, and paging opens on the page last
	 * stored here.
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
		current_page = _mViewPager.getCurrentItem();
	}

	private void initialisePaging() {

		 List<Fragment> fragments = new Vector<Fragment>();

		// The pager view is looked up with android.R.attr.theme as its id.
		_mViewPager = (ViewPager) findViewById(android.R.attr.theme);
		mPagerAdapter = new HelpPagerAdapter(this.getApplicationContext(), getSupportFragmentManager(), _mViewPager);
		
		_mViewPager.setAdapter(mPagerAdapter);
		_mViewPager.setCurrentItem(current_page);
		
		// The back button and the three page-one buttons each get their own listener.
		findViewById(R.id.backToMap).setOnClickListener(new HelpPager$1(this));
		
		//Handle MainPage button click listeners
		
		ImageView button_plus = ((ImageView) findViewById(R.id.plus_button_page1));
		button_plus.setOnClickListener(new HelpPager$2(this));
		
		
		ImageView prefs = ((ImageView) findViewById(R.id.prefs_button_page1));
		prefs.setOnClickListener(new HelpPager$3(this));
		
		
		ImageView searchLoc  = ((ImageView) findViewById(R.id.search_button_page1));
		
		searchLoc.setOnClickListener(new HelpPager$4(this));
	}

}
