// Stand-in for Google Maps' CameraUpdate: a change of the camera's target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;           // null: keep
	final float zoom;              // NaN: keep
	final CameraPosition position; // a whole new position, or null

	CameraUpdate(LatLng target, float zoom, CameraPosition position) {
		this.target = target;
		this.zoom = zoom;
		this.position = position;
	}

	CameraPosition apply(CameraPosition camera) {
		if (position != null)
			return position;
		return new CameraPosition(target != null ? target : camera.target,
				Float.isNaN(zoom) ? camera.zoom : zoom, camera.tilt, camera.bearing);
	}
}
