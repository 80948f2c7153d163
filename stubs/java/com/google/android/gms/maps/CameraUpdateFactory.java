// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, Float.NaN, null);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, null);
	}

	/** Centres on the bounds; with no screen to fit them in, the zoom stays. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// padding is ignored, where the library picks the zoom that fits the bounds.
		return new CameraUpdate(bounds.getCenter(), Float.NaN, null);
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(null, Float.NaN, position);
	}
}
