// Stand-in for Google Maps' UiSettings: keeps the switches.
package com.google.android.gms.maps;

public final class UiSettings {
	boolean compassEnabled = true;
	boolean zoomControlsEnabled = true;
	boolean myLocationButtonEnabled = true;

	/**
	 * Only records the flag; Google Maps also shows or hides the compass on the map.
	 */
	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
