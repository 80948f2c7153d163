// Stand-in for Google Maps' Projection: Web Mercator pixels at the camera's zoom, the camera target at (0, 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	final double worldSize;
	final double centerX, centerY;

	/**
	 * Tilt and bearing are ignored, so points land where a flat, north-up map would put them.
	 */
	Projection(CameraPosition camera) {
		worldSize = 256 * Math.pow(2, camera.zoom);
		centerX = x(camera.target);
		centerY = y(camera.target);
	}

	double x(LatLng p) {
		return (p.longitude + 180) / 360 * worldSize;
	}

	double y(LatLng p) {
		double sin = Math.sin(Math.toRadians(p.latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}

	public Point toScreenLocation(LatLng location) {
		return new Point((int) Math.round(x(location) - centerX), (int) Math.round(y(location) - centerY));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = point.x + centerX, y = point.y + centerY;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize)))), x / worldSize * 360 - 180);
	}
}
