/*
 * Supplies the whole info window for each stop marker by inflating marker_text and showing the
 * marker's title. Because getInfoWindow returns a view, the map does not fall back to
 * getInfoContents, which returns null.
 */
package com.jalterix;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

class StopInfoWindowAdapter implements InfoWindowAdapter {
	final Bus_places_map activity;

	StopInfoWindowAdapter(Bus_places_map activity) {
		this.activity = activity;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view with no parent is inflated on every call.
		View	minfoWindowView = activity.getLayoutInflater().inflate(
				R.layout.marker_text, null);

		TextView title = (TextView) minfoWindowView.findViewById(R.id.marker_text);
		title.setText(marker.getTitle());

		return minfoWindowView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
