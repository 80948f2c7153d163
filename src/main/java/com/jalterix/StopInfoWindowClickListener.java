package com.jalterix;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Opens SmartActivity for the tapped marker's stop, passing its id and title. A marker not found
 * in stopid_by_marker opens nothing.
 */
class StopInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
	final Bus_places_map activity;

	StopInfoWindowClickListener(Bus_places_map activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(activity.context, SmartActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only the first matching key starts an activity; the loop stops there.
		for (String key : activity.stopid_by_marker.keySet()) {
			if(key.equals(marker.getId())){
				intent.putExtra("id_kocsiallas", activity.stopid_by_marker.get(key).id);
				intent.putExtra("megallo", marker.getTitle());
				activity.context.startActivity(intent);
					break;

			}
		}
	}
}
