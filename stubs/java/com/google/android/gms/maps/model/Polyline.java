// Stand-in for Google Maps' Polyline: keeps its points, colour, width and z-index.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	final GoogleMap map;
	final List<LatLng> points;
	final int color;
	final float width;
	final float zIndex;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
		width = options.width;
		zIndex = options.zIndex;
	}

	public List<LatLng> getPoints() {
		// Live list, where Google Maps returns a copy.
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void remove() {
		map.getPolylines().remove(this);
	}
}
