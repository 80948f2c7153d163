package com.jalterix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

public class Test extends FragmentActivity {

	private final static LatLng SAN_FRAN = new LatLng(37.765927, -122.449972);
	int width, height;

	private String[] mPlanetTitles;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	private StreetViewPanorama mSvp;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;

		// Must come after requestWindowFeature, which throws once content is set, and before any
		// findViewById or fragment lookup below.
		setContentView(R.layout.test);
		Intent i = getIntent();

		// A missing extra falls back to 0, so absent coordinates open the panorama at 0,0 rather
		// than failing.
		Double lng = i.getDoubleExtra("lng", 0);
		Double lat = i.getDoubleExtra("lat", 0);
		String title = i.getStringExtra("title");

		TextView t = (TextView) findViewById(R.id.title_top);
		t.setText(title);

		new StringBuilder("setUpStreetViewPanoramaIfNeeded >> ").append(lat).append(" :: ").append(lng);
		setUpStreetViewPanoramaIfNeeded(savedInstanceState, new LatLng(lat, lng));

		mPlanetTitles = new String[] { "a", "b", "c" };
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
	}

	private void setUpStreetViewPanoramaIfNeeded(Bundle savedInstanceState, LatLng coord) {
		// Only set the panorama if savedInstanceState is null, as the fragment's state will be restored from savedInstanceState. This will also allow for
		// returning to exactly where the user left off in the panorama.
		if (mSvp == null) {

			// The test layout must hold a SupportStreetViewPanoramaFragment under this id, or the
			// cast fails.
			mSvp = ((SupportStreetViewPanoramaFragment) getSupportFragmentManager()
					.findFragmentById(R.id.streetviewpanorama))
					.getStreetViewPanorama();

			if (mSvp != null && savedInstanceState == null) {
				mSvp.setPosition(coord);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
