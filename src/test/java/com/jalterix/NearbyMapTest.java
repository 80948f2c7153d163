/*
 * Drives the nearby-stops map through a shadowed location manager. The GPS provider is switched on
 * or off and a last-known position is set before launch; a later simulated fix near Fő tér starts
 * the search. The first test checks the markers and circle, both drawers, the search box,
 * info-window taps, the long-press zoom dialog and the position buttons. The other tests cover
 * reopening at once, the GPS-off and no-timetable dialogs, and the first-look dialogs, which
 * depend on static flags set before launch.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;

/** The nearby map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {

	/**
	 * Builds a GPS-provider location at the given coordinates.
	 */
	static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	static ShadowLocationManager gps(boolean on) {
		ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// Set before the activity is built, so the screen sees it when it starts.
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return lm;
	}

	@Test
	public void aFixShowsTheNearbyStopsWithTheirDepartures() {
		AppData.download();
		ShadowLocationManager lm = gps(true);
		// A last-known position away from the stops, so only the simulated fix puts the user at Fő
		// tér.
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(47.40, 19.0));
		ActivityController<Bus_places_map_v2> c = Robolectric.buildActivity(Bus_places_map_v2.class).setup();
		final Bus_places_map_v2 a = c.get();
		lm.simulateLocation(at(47.5020, 19.0040)); // Fő tér
		AppData.waitFor(() -> a.dmAdapter != null && a.expand_adapter.getChildrenCount(0) > 0);
		GoogleMap map = a.map;
		// the 10 nearest of the 12 stands, nearest first, inside the circle; and the own position
		assertEquals(11, map.getMarkers().size());
		assertEquals("Fő tér", a.megallo.get(0));
		// The circle's radius is the tenth stop's distance plus 5, so every stop shown lies inside
		// it.
		assertEquals(Double.parseDouble(a.distance.get(9)) + 5, map.getCircles().get(0).getRadius(), 1e-6);
		// left: each stop (its distance) with its own next three departures, none for stand 12
		View g = a.expand_adapter.getGroupView(0, false, null, null);
		assertEquals("Fő tér", ((TextView) g.findViewById(R.id.linkView)).getText().toString());
		int departures = 0, right = 0;
		for (int i = 0; i < 10; i++) {
			int n = a.expand_adapter.getChildrenCount(i);
			// Stand 12 has no departures and every other stand lists three; field 3 of a stand's
			// first child is that stand's own id.
			assertEquals(a.id_kocsiallas.get(i).equals("12") ? 0 : 3, n);
			if (n > 0) assertEquals(a.id_kocsiallas.get(i), ((ArrayList<String>) a.expand_adapter.getChild(i, 0)).get(3));
		}
		// right: all departures by minutes
		for (ArrayList<ArrayList<String>> rows : a.adapt)
			departures += rows.size();
		for (int i = 0; i < a.dmAdapter.getGroupCount(); i++)
			right += a.dmAdapter.getChildrenCount(i);
		// Both drawers hold the same departures, so their totals must match.
		assertEquals(departures, right);

		// search among them
		AutoCompleteTextView search = (AutoCompleteTextView) a.findViewById(R.id.search1);
		ListView popup = new ListView(a);
		popup.setAdapter(search.getAdapter());
		int piac = a.megallo.indexOf("Piac");
		// Piac's index in megallo is passed as the suggestion position. The screen must then open
		// that marker's info window at zoom 13.
		search.getOnItemClickListener().onItemClick(popup, null, piac, piac); // a chosen suggestion
		assertTrue(a.megallo_markers.get(piac).isInfoWindowShown());
		assertEquals(13, map.getCameraPosition().zoom, 0);

		// an info-window tap opens the stop's departures
		map.getOnInfoWindowClickListener().onInfoWindowClick(a.megallo_markers.get(0));
		Intent smart = shadowOf(a).getNextStartedActivity();
		assertEquals(SmartActivity.class.getName(), smart.getComponent().getClassName());
		assertEquals(a.id_kocsiallas.get(0), smart.getStringExtra("id_kocsiallas"));

		// long press: the zoom dialog
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(47.51, 19.01));
		Dialog zoom = ShadowDialog.getLatestDialog();
		// The dialog's first choice zooms to 14 and closes the dialog.
		zoom.findViewById(R.id.maplong1).performClick();
		assertEquals(14, map.getCameraPosition().zoom, 0);
		assertTrue(!zoom.isShowing());

		// own position and centre buttons
		a.findViewById(R.id.where_to_me).performClick();
		assertEquals(47.5020, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(17, map.getCameraPosition().zoom, 0);
		a.findViewById(R.id.centerpos).performClick();
		// Re-centring replaces the own-position pin instead of adding a second one, so the count
		// stays at 11.
		assertEquals(11, map.getMarkers().size()); // the stops stay, one own-position pin
		assertTrue(map.getMarkers().containsAll(a.megallo_markers));
		assertEquals(14, map.getCameraPosition().zoom, 0);
		c.pause().stop().destroy();
	}

	/** Reopened right after closing one, the map's drawers still get their departures. */
	@Test
	public void reopenedAtOnceItsDrawersGetDepartures() {
		AppData.download();
		ShadowLocationManager lm = gps(true);
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(47.40, 19.0));
		for (int i = 0; i < 2; i++) {
			ActivityController<Bus_places_map_v2> c = Robolectric.buildActivity(Bus_places_map_v2.class).setup();
			final Bus_places_map_v2 a = c.get();
			// i/10000.0 moves the second run's fix to 47.5021, so it differs from the first run's
			// fix.
			lm.simulateLocation(at(47.5020 + i / 10000.0, 19.0040)); // a new fix differs from the last known one
			AppData.waitFor(() -> a.dmAdapter != null && a.dmAdapter.getGroupCount() > 0 && a.expand_adapter.getChildrenCount(0) > 0);
			c.pause().stop().destroy();
		}
	}

	@Test
	public void noTimetableAndGpsOffShowTheirDialogs() {
		ShadowLocationManager lm = gps(false);
		ActivityController<Bus_places_map_v2> c = Robolectric.buildActivity(Bus_places_map_v2.class).setup();
		Bus_places_map_v2 a = c.get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS nem elérhető", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// The database dialog was shown before the GPS dialog, so it is second from the end of the
		// shown dialogs.
		AlertDialog dbDialog = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		assertEquals(a.getString(R.string.db_version_title), shadowOf(dbDialog).getTitle().toString());
		dbDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// closed before any fix: the own-position listener goes with the screen
		c.pause().stop().destroy();
		// Destroyed before any fix arrived, the screen must already have removed its location
		// listener.
		assertTrue(lm.getLocationUpdateListeners().isEmpty());
	}

	/** The intro animation's end: the fourth check shows the notice once; a failed last download offers the update. */
	@Test
	public void theFirstLookShowsItsDialogs() {
		gps(true);
		UI_needed_datas.setJalterix_first_look(true);
		// With Config.num at 3, this run must show the update-check dialog and clear the
		// RemoteConfig flag.
		Config.num = 3;
		Robolectric.buildActivity(Bus_places_map_v2.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Frissítések keresése", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(!RemoteConfig.getBoolean("menetrendpagenum4_first_time_check"));

		UI_needed_datas.setJalterix_first_look(true);
		Config.db_downloading_error = true;
		Bus_places_map_v2 a = Robolectric.buildActivity(Bus_places_map_v2.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.db_version_title), shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Config.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Reset at the end so later tests see no download error.
		Config.db_downloading_error = false;
	}
}
