/*
 * Tests the nearby-stops flow. With GPS off, a dialog asks to open location settings; with GPS on,
 * the map opens at once. A location fix sends the stands sorted by distance to Bus_places_map, and
 * no fix or no timetable ends in dialogs.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;

/** The GPS stop list. */
@RunWith(RobolectricTestRunner.class)
public class GpsStopsTest {

	/**
	 * Opens the stop list with GPS off, accepts the enable question and checks that the settings
	 * screen is started; the returned activity is still waiting for a fix.
	 */
	static PlacesActivity openWithGpsOff() {
		NearbyMapTest.gps(false);
		PlacesActivity a = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.enable_gps), shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		return a;
	}

	@Test
	public void gpsOnOpensTheNearbyMapAndNoClosesTheQuestion() {
		NearbyMapTest.gps(true);
		PlacesActivity on = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		// With GPS already on, the map screen starts straight away.
		assertEquals(Bus_places_map_v2.class.getName(), shadowOf(on).getNextStartedActivity().getComponent().getClassName());
		NearbyMapTest.gps(false);
		PlacesActivity off = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		// Declining with GPS off closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(off.isFinishing());
	}

	@Test
	public void aFixListsTheStandsByDistanceOnTheMap() {
		// This test needs the timetable, so it downloads it first.
		AppData.download();
		final PlacesActivity a = openWithGpsOff();
		// Turning GPS on and sending a fix near the stop Piac finishes the list screen.
		NearbyMapTest.gps(true).simulateLocation(NearbyMapTest.at(47.5065, 19.0010)); // Piac
		AppData.waitFor(() -> a.isFinishing());
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Bus_places_map.class.getName(), intent.getComponent().getClassName());
		// Each field arrives as its own string list, and the lists are indexed alike; index 0 is
		// the nearest stand.
		ArrayList<String> dist = intent.getStringArrayListExtra("distance");
		assertEquals("Piac", intent.getStringArrayListExtra("mgallo").get(0));
		// Compared as integers, so "90" comes before "120", the reverse of a string sort.
		for (int i = 1; i < dist.size(); i++)
			assertTrue(Integer.parseInt(dist.get(i - 1)) <= Integer.parseInt(dist.get(i)));

		Bus_places_map m = Robolectric.buildActivity(Bus_places_map.class, intent).setup().get();
		GoogleMap map = m.map;
		// Twelve stands give twelve markers and twelve search suggestions.
		assertEquals(12, map.getMarkers().size());
		assertEquals(12, ((AutoCompleteTextView) m.findViewById(R.id.search_input)).getAdapter().getCount());
		ListView drawer = (ListView) m.findViewById(R.id.left_drawer);
		// Drawer row 1 shows the nearest stand.
		View row = drawer.getAdapter().getView(1, null, drawer);
		// The title is the stand number, a dot and the name.
		assertEquals(intent.getStringArrayListExtra("kocsiallas_szam").get(0) + ". Piac", ((TextView) row.findViewById(R.id.linkView)).getText().toString());
		assertEquals(dist.get(0) + " m", ((TextView) row.findViewById(R.id.distance)).getText().toString());
		drawer.performItemClick(row, 1, 1);
		// Tapping the row opens the first marker's info window and zooms to 13.
		assertTrue(m.megallo_markers.get(0).isInfoWindowShown());
		assertEquals(13, map.getCameraPosition().zoom, 0);
		// The info window leads to that stand's departures.
		map.getOnInfoWindowClickListener().onInfoWindowClick(m.megallo_markers.get(0));
		Intent smart = shadowOf(m).getNextStartedActivity();
		assertEquals(SmartActivity.class.getName(), smart.getComponent().getClassName());
		assertEquals(intent.getStringArrayListExtra("id_kocsiallas").get(0), smart.getStringExtra("id_kocsiallas"));
	}

	/** No fix in 20 s: the timeout dialog; "Nem" falls back on the last fix; with no timetable, the dialog. */
	@Test
	public void noFixOffersTheTimeoutAndNoStandsTheDialog() throws Exception {
		// The last known fix is set while GPS is off, for the Nem path to use.
		ShadowLocationManager lm = NearbyMapTest.gps(false);
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, NearbyMapTest.at(47.5, 19.0));
		final PlacesActivity a = openWithGpsOff();
		String timeout = a.getString(R.string.timeout_title);
		// Up to 300 × 100 ms, about 30 s of real time, idling the looper each time until the
		// timeout dialog is the latest one.
		for (int i = 0; i < 300 && !timeout.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(timeout, shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waits until a different dialog replaces the timeout one.
		AppData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
		AlertDialog noDb = ShadowAlertDialog.getLatestAlertDialog();
		// No download runs in this test, so the no-database dialog is expected.
		assertEquals(a.getString(R.string.no_db_title), shadowOf(noDb).getTitle().toString());
		noDb.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Its positive button closes the screen.
		assertTrue(a.isFinishing());
	}
}
