/*
 * Full-screen activity with no title bar that hosts a ViewPager filled by TabPagerAdapter.
 * initialisePaging must run after setContentView because it looks the pager up in that layout.
 */
package com.jalterix;

import app.ui.TabPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.List;
import java.util.Vector;

public class CallendarPager extends FragmentActivity {
	private TabPagerAdapter mPagerAdapter;
	private ViewPager _mViewPager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media_layout);
		this.initialisePaging();
	}
	private void initialisePaging() {

		List<Fragment> fragments = new Vector<Fragment>();

		_mViewPager = (ViewPager) this.findViewById(android.R.attr.theme);
		mPagerAdapter  = new TabPagerAdapter(getApplicationContext(),this.getSupportFragmentManager(), _mViewPager);
		_mViewPager.setAdapter(mPagerAdapter);
		// Opens on page index 6 instead of the first page.
		_mViewPager.setCurrentItem(6);

	}
}
