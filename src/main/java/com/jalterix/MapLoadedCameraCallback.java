/*
 * Applies a prepared camera update once the map has finished loading; onCreate uses it for the
 * bounds update, which needs the map laid out first.
 */
package com.jalterix;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;

class MapLoadedCameraCallback implements OnMapLoadedCallback {
	final Bus_places_map activity;
	final CameraUpdate cameraUpdate;

	MapLoadedCameraCallback(Bus_places_map activity, CameraUpdate cameraUpdate) {
		this.activity = activity;
		this.cameraUpdate = cameraUpdate;
	}

	@Override
	public void onMapLoaded() {
		activity.map.animateCamera(cameraUpdate);
	}
}
