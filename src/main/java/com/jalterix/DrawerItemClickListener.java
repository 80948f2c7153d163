/*
 * Handles taps on the drawer stop list: it opens the tapped stop's marker info window, closes the
 * drawer and animates the camera to that stop at zoom 13.
 */
package com.jalterix;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import data.CoordinateParser;

class DrawerItemClickListener implements OnItemClickListener {
	final Bus_places_map activity;
	final DrawerLayout drawerLayout;

	DrawerItemClickListener(Bus_places_map activity, DrawerLayout layout) {
		this.activity = activity;
		this.drawerLayout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// the list has a header row at position 0
		position=position-1;
		// After the shift, the row index goes straight into megallo_markers, gps_y and gps_x, so
		// the drawer rows must be in marker order; row 3 picks index 2.
		activity.megallo_markers.get(position).showInfoWindow();
		drawerLayout.closeDrawers();
		// gps_y is the latitude and gps_x the longitude, matching setStopMarker.
		final LatLng cameraLatLng1=new LatLng(
				CoordinateParser.parse(activity.gps_y.get(position)),
				CoordinateParser.parse(activity.gps_x.get(position)));
		activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng1, 13f ));
		
	}
}
