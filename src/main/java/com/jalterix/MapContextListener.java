/*
 * Keeps its own hybrid flag instead of reading the map's current type, so it assumes the map
 * starts in the normal view. Each click flips the flag, sets the matching map type and shows a
 * toast naming the new view.
 */
package com.jalterix;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;

/**
 * The view button (ny_nez): switches the map between the plain map and the satellite view.
 */
class MapContextListener implements OnClickListener {
	final TheMap activity;
	final Context context;
	boolean hybrid = false;

	MapContextListener(TheMap activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		hybrid = !hybrid;
		activity.map.setMapType(hybrid ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
		Toast.makeText(context, hybrid ? "Műholdas nézet" : "Térkép nézet", Toast.LENGTH_SHORT).show();
	}
}
