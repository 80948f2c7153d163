/*
 * Opens the map for place 2 (Fő tér) and waits for both drawer adapters. The test checks the two
 * stand markers, the camera on their mean position and an info window's texts. It then checks
 * three departures per stand in the left drawer, and twenty departures in the right drawer ordered
 * by bucket of minutes left. A child tap zooms the camera, and destroying the activity must stop
 * the static online thread.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The place map. */
@RunWith(RobolectricTestRunner.class)
public class PlaceMapTest {

	@Test
	public void standsDrawersAndInfoWindows() {
		AppData.download();
		ActivityController<Bus_map_places_Static> c = Robolectric.buildActivity(Bus_map_places_Static.class,
				new Intent().putExtra("id_foldhely", "2").putExtra("foldhely", "Fő tér")).setup();
		final Bus_map_places_Static a = c.get();
		AppData.waitFor(() -> a.expand_adapter != null && a.dmAdapter != null);
		GoogleMap map = a.map;
		// stands 21 and 22; the camera on their mean
		assertEquals(2, map.getMarkers().size());
		assertEquals(47.502, map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(19.004, map.getCameraPosition().target.longitude, 1e-6);
		Marker m = map.getMarkers().get(0);
		View w = map.getInfoWindowAdapter().getInfoWindow(m);
		assertEquals("Fő tér", ((TextView) w.findViewById(R.id.stop_title)).getText().toString());
		assertEquals("1. kocsiállás", ((TextView) w.findViewById(R.id.megallo_tj)).getText().toString());

		// left: each stand with its next three departures
		ExpandableListAdapter left = a.expand_adapter;
		assertEquals(2, left.getGroupCount());
		assertEquals(3, left.getChildrenCount(0));
		assertEquals(3, left.getChildrenCount(1));
		// right: every departure (10 a stand) in buckets by minutes left, in order
		ExpandableListAdapter right = a.dmAdapter;
		int all = 0, last = -1;
		for (int g = 0; g < right.getGroupCount(); g++)
			for (int i = 0; i < right.getChildrenCount(g); i++) {
				int min = Integer.parseInt(((ArrayList<String>) right.getChild(g, i)).get(7));
				// Field 7 holds the minutes left. The buckets end at 10, 20, 30 and 60, so 25
				// falls in bucket 2 and 75 in bucket 4, and the bucket number may never go down.
				int bucket = min <= 10 ? 0 : min <= 20 ? 1 : min <= 30 ? 2 : min <= 60 ? 3 : 4;
				assertTrue(bucket >= last);
				last = bucket;
				all++;
			}
		// Ten departures for each of the two stands.
		assertEquals(20, all);
		View child = right.getChildView(0, 0, false, null, (ExpandableListView) a.findViewById(R.id.right_drawer));
		child.performClick();
		assertEquals(17, map.getCameraPosition().zoom, 0);
		c.pause().stop().destroy();
		// online_thread_live is static, so it must read false once the activity is gone.
		assertTrue(!Bus_map_places_Static.online_thread_live);
	}
}
