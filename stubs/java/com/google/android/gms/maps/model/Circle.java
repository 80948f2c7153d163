// Stand-in for Google Maps' Circle: keeps its centre, radius (metres) and colours.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
	final GoogleMap map;
	final LatLng center;
	final double radius;
	final float strokeWidth;
	final int strokeColor;
	final int fillColor;

	/**
	 * Fixed here; Google Maps' Circle also has setters to change them after it is added.
	 */
	public Circle(GoogleMap map, CircleOptions options) {
		this.map = map;
		center = options.center;
		radius = options.radius;
		strokeWidth = options.strokeWidth;
		strokeColor = options.strokeColor;
		fillColor = options.fillColor;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void remove() {
		map.getCircles().remove(this);
	}
}
