/*
 * Opens Bus_map_form_smart for a trip that is on the road now and checks what the map draws: the
 * route polylines, the stop markers and their drawer rows, and the bus markers kept in bMarks.
 * open downloads the timetable and scans fixed route ids for a qualifying binf row. It keeps that
 * row and its route in bus and route for the assertions, then builds the activity with the extras
 * a departure tap sends. The After method pauses, stops and destroys the controller so the polling
 * ends between tests.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import data.BusDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A trip's map: route line, stops (markers and drawer) and the live buses. */
@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

	/**
	 * Set by open: the controller for teardown, the chosen route id and the chosen bus's binf row.
	 */
	ActivityController<Bus_map_form_smart> c;
	String route;
	ArrayList<String> bus;

	/** The trip of a bus on its way now (binf of some route), its map opened as a departure tap opens it. */
	Bus_map_form_smart open() throws Exception {
		AppData.download();
		BusDatabase db = new BusDatabase(RuntimeEnvironment.getApplication());
		for (String r : new String[] { "101", "102", "201", "202", "301", "302", "501" }) {
			// Route points alternate between stops and points between stops, so n points hold
			// (n+1)/2 stops: 7 points give 4 stands.
			int stands = (db.getRoutePoints(r).size() + 1) / 2;
			for (ArrayList<String> b : db.connection.request("binf", r)) {
				// one more stop before its last (3 min): it stays in the answer during the test
				ArrayList<ArrayList<String>> late = db.connection.request("BLATE", b.get(0));
				// Only the first qualifying bus is kept, because bus stays set while later routes
				// are still scanned. Column 1 of its first BLATE row must be below the stand
				// count.
				if (bus == null && !late.isEmpty() && Integer.parseInt(late.get(0).get(1)) < stands) {
					bus = b;
					route = r;
				}
			}
		}
		// If no bus qualifies at this time of day, every test that calls open fails here rather
		// than later on a null.
		assertTrue("no bus on its way now", route != null);
		c = Robolectric.buildActivity(Bus_map_form_smart.class, new Intent().putExtra("id_jarat", bus.get(0))
				.putExtra("id_nyomvonal", route).putExtra("vonal", bus.get(1) + " ").putExtra("viszony", "Egyetem")).setup();
		return c.get();
	}

	@After
	public void close() {
		if (c != null) c.pause().stop().destroy(); // ends the polling
	}

	static LatLng at(ArrayList<String> bus) {
		// Columns 2 and 3 of a binf row are divided by 3600000 to give degrees, for example
		// 171000000 gives 47.5.
		return new LatLng(Double.parseDouble(bus.get(2)) / 3600000, Double.parseDouble(bus.get(3)) / 3600000);
	}

	static boolean near(LatLng a, LatLng b) {
		// Both axes must differ by under 0.0005 degrees: 47.5 and 47.5004 are near, but 47.5 and
		// 47.501 are not.
		return Math.abs(a.latitude - b.latitude) < 5e-4 && Math.abs(a.longitude - b.longitude) < 5e-4;
	}

	static List<Marker> buses(GoogleMap map) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker m : map.getMarkers())
			if (m.getTitle() == null && m.isVisible()) found.add(m);
		return found;
	}

	@Test
	public void routeStopsDrawerAndBuses() throws Exception {
		final Bus_map_form_smart a = open();
		final ListView drawer = (ListView) a.findViewById(R.id.bus_map_smart_left_drawer);
		// All three parts load asynchronously, so one wait covers two polylines, the drawer
		// adapter and at least one visible bus marker.
		AppData.waitFor(() -> a.map.getPolylines().size() == 2 && drawer.getAdapter() != null && !buses(a.map).isEmpty());
		assertEquals(" " + bus.get(1), ((TextView) a.findViewById(R.id.bus_map_smart_header_info1)).getText().toString());

		ArrayList<ArrayList<String>> points = new BusDatabase(a).getRoutePoints(route);
		for (Polyline line : a.map.getPolylines()) {
			// Each polyline carries every route point, and point 0's column 1 is the latitude of
			// its first vertex.
			assertEquals(points.size(), line.getPoints().size());
			assertEquals(Double.parseDouble(points.get(0).get(1)), line.getPoints().get(0).latitude, 1e-9);
		}
		// a stop on every other point, in route order, and a drawer row for each below the header
		List<Marker> stops = a.megallo_markers;
		// Stop k lies on point 2k, so the second stop takes its longitude from column 0 of point
		// 2.
		assertEquals((points.size() + 1) / 2, stops.size());
		assertEquals(Double.parseDouble(points.get(2).get(0)), stops.get(1).getPosition().longitude, 1e-9);
		assertTrue(stops.get(1).getSnippet().endsWith(a.getString(R.string.megallo)));
		// The drawer has one header row, so the stop at index k is drawer position k+1 and is
		// numbered k+1. Position 2 shows "2. " followed by the second stop's title.
		assertEquals(stops.size() + 1, drawer.getAdapter().getCount());
		View row = drawer.getAdapter().getView(2, null, drawer);
		assertEquals("2. " + stops.get(1).getTitle(), ((TextView) row.findViewById(R.id.linkView)).getText().toString());
		// a live match of stop 2's stand marks and highlights stop 2's own row
		a.mDrawerMapAdapter.updateMatches(new ArrayList<String>(Arrays.asList(a.megallo_markers_hs.get(stops.get(1).getId()).id)),
				new ArrayList<String>(Arrays.asList("0")));
		row = drawer.getAdapter().getView(2, null, drawer);
		assertEquals(View.VISIBLE, row.findViewById(R.id.highlightMatch).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.marker).getVisibility());
		View info = a.map.getInfoWindowAdapter().getInfoWindow(stops.get(1));
		assertEquals(stops.get(1).getTitle(), ((TextView) info.findViewById(R.id.title)).getText().toString());

		a.mDrawerLayout.openDrawer(drawer);
		assertTrue(a.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
		// Clicking the row must open that marker's info window, centre the camera on it at zoom 13
		// and close the drawer.
		drawer.performItemClick(row, 2, 2);
		assertTrue(stops.get(1).isInfoWindowShown());
		assertEquals(stops.get(1).getPosition().latitude, a.map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(13, a.map.getCameraPosition().zoom, 0);
		assertFalse(a.mDrawerLayout.isDrawerOpen(Gravity.LEFT));

		// the buses of the route's answer
		boolean shown = false;
		for (Marker m : buses(a.map))
			shown |= near(at(bus), m.getPosition());
		assertTrue(shown);
	}

	@Test
	public void busesMoveAndLeaveTheMap() throws Exception {
		final Bus_map_form_smart a = open();
		// Column 6 of a binf row is the vehicle key used in bMarks.
		final String vehicle = bus.get(6);
		AppData.waitFor(() -> a.bMarks.containsKey(vehicle));
		// the known bus is shown somewhere else, and one more bus that the answer lacks
		final Marker bus = a.bMarks.get(vehicle), gone = a.map.addMarker(new MarkerOptions().position(new LatLng(47, 19)));
		bus.setPosition(new LatLng(47, 19));
		a.bMarks.put("V0", gone);
		AppData.waitFor(() -> {
			// The main looper is advanced 100 ms on each check so the posted marker updates run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !gone.isVisible() && !near(new LatLng(47, 19), bus.getPosition());
		});
		assertFalse(a.bMarks.containsKey("V0"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the end of the move
		// The answer is fetched again after the move, since the bus may have advanced. The marker
		// must be near the position in this newer answer.
		ArrayList<ArrayList<String>> now = new BusDatabase(a).connection.request("binf", route);
		for (ArrayList<String> row : now)
			if (row.get(6).equals(vehicle)) assertTrue(near(at(row), bus.getPosition()));
	}

	/** Turned while the buses are polled: the old screen's polling ends, the new one's goes on. */
	@Test
	public void aRotationLeavesOnePolling() throws Exception {
		open();
		// recreate replaces the activity. The wait passes once AppData.threads counts a single
		// thread for the Bus_map_form_smart$ prefix.
		c.recreate();
		AppData.waitFor(() -> AppData.threads("com.jalterix.Bus_map_form_smart$") == 1);
	}

	@Test
	public void mapButtons() throws Exception {
		Bus_map_form_smart a = open();
		float zoom = a.map.getCameraPosition().zoom;
		a.findViewById(R.id.zoom_in).performClick();
		// Each button moves the zoom by exactly one level, so one step in and two out leave it one
		// below the start.
		assertEquals(zoom + 1, a.map.getCameraPosition().zoom, 0);
		a.findViewById(R.id.zoom_out).performClick();
		a.findViewById(R.id.zoom_out).performClick();
		assertEquals(zoom - 1, a.map.getCameraPosition().zoom, 0);
		// ny_nez toggles the map type between hybrid and normal.
		a.findViewById(R.id.ny_nez).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, a.map.getMapType());
		a.findViewById(R.id.ny_nez).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, a.map.getMapType());
		a.findViewById(R.id.back_button).performClick();
		assertTrue(a.isFinishing());
	}
}
