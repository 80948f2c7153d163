// Stand-in for Google Maps' Marker: keeps what it was given; its map holds it until remove().
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	final GoogleMap map;
	final String id;
	LatLng position;
	final String title;
	final String snippet;
	final BitmapDescriptor icon;
	boolean visible = true;

	public Marker(GoogleMap map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		// Takes null here; Google Maps throws on a null position.
		this.position = position;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** One info window at a time: showing this one hides the other. */
	public void showInfoWindow() {
		map.setInfoWindowMarker(this);
	}

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}

	public void remove() {
		map.getMarkers().remove(this);
		if (isInfoWindowShown())
			map.setInfoWindowMarker(null);
	}
}
