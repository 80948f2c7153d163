/*
 * Checks three small screens under Robolectric. The Set_bus_type button must return to
 * MainActivity with exactly FLAG_ACTIVITY_SINGLE_TOP and no other flag. The Test screen must show
 * its title extra and aim its street-view panorama at the lat and lng extras. Test2.SlideToAbove
 * must set the drawer content's margins.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;


import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bus-type overlay and the test screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@org.junit.Test
	public void busTypeButtonGoesHome() {
		Set_bus_type overlay = Robolectric.buildActivity(Set_bus_type.class).setup().get();
		overlay.findViewById(R.id.set_bustype_btn).performClick();
		Intent home = shadowOf(overlay).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The whole flags value is compared, so adding any other flag to the home intent fails
		// this test.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
	}

	@org.junit.Test
	public void testScreenShowsTitleAndPanoramaAtPosition() {
		// The coordinates are put in as double extras and compared with zero tolerance, so they
		// must reach the panorama without rounding.
		Intent i = new Intent().putExtra("lat", 47.5).putExtra("lng", 19.04).putExtra("title", "Fő tér");
		Test test = Robolectric.buildActivity(Test.class, i).setup().get();
		assertEquals("Fő tér", ((TextView) test.findViewById(R.id.title_top)).getText().toString());
		LatLng at = ((SupportStreetViewPanoramaFragment) test.getSupportFragmentManager()
				.findFragmentById(R.id.streetviewpanorama)).getStreetViewPanorama().getPosition();
		assertEquals(47.5, at.latitude, 0);
		assertEquals(19.04, at.longitude, 0);
	}

	@org.junit.Test
	public void slideToAboveMovesDrawerContent() {
		Test2 test2 = Robolectric.buildActivity(Test2.class).setup().get();
		// The float offsets are truncated to whole pixels: 30.7 gives leftMargin 30 and 120.2
		// gives bottomMargin 120. Rounding would give 31 for the left margin and fail.
		test2.SlideToAbove(30.7f, 120.2f);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) test2.findViewById(R.id.a_drawer_content).getLayoutParams();
		assertEquals(30, p.leftMargin);
		assertEquals(120, p.bottomMargin);
	}
}
