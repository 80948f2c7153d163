/*
 * Each run works out how much of DURATION has passed since start, eases that fraction through the
 * interpolator, and places the marker at that mix of the two positions.
 */
package com.jalterix;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * One frame of TheMap.animateMarker: moves the marker along the straight line from startLatLng to
 * toPosition over 500 ms, posting itself again every 16 ms; at the end the marker is hidden when
 * hideMarker is set.
 */
class MarkerAnimationTask implements Runnable {
	static final long DURATION = 500;
	final long start;
	final Interpolator interpolator;
	final LatLng toPosition, startLatLng;
	final Marker marker;
	final Handler handler;
	final boolean hideMarker;

	MarkerAnimationTask(TheMap activity, long start, Interpolator interpolator, LatLng toPosition,
			LatLng startLatLng, Marker marker, Handler handler, boolean hideMarker) {
		this.start = start;
		this.interpolator = interpolator;
		this.toPosition = toPosition;
		this.startLatLng = startLatLng;
		this.marker = marker;
		this.handler = handler;
		this.hideMarker = hideMarker;
	}

	@Override
	public void run() {
		// The fraction is capped at 1, so a late run lands exactly on toPosition. For example, 250
		// ms in with a linear interpolator gives t = 0.5, the midpoint.
		float t = interpolator.getInterpolation(Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / DURATION));
		marker.setPosition(new LatLng(t * toPosition.latitude + (1 - t) * startLatLng.latitude,
				t * toPosition.longitude + (1 - t) * startLatLng.longitude));
		// The chain stops only once the interpolated value reaches 1, which relies on the
		// interpolator returning 1 for an input of 1.
		if (t < 1f) {
			handler.postDelayed(this, 16);
		} else {
			marker.setVisible(!hideMarker);
		}
	}
}
