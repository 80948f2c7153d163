// Stand-in for Google Maps' StreetViewPanorama: keeps the position it is set to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
	LatLng position;

	/**
	 * Only stored, where the library loads a panorama near that point.
	 */
	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
