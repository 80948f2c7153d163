/*
 * Zooms the map out by one level on each click, keeping the camera's current target as the centre
 * and animating the move.
 */
package com.jalterix;

import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * Zoom-out button: one zoom level farther, around the current camera target.
 */
class ZoomOutListener implements OnClickListener {
	final TheMap activity;

	ZoomOutListener(TheMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Target and zoom are read again on every click, so repeated taps keep stepping from
		// wherever the camera is.
		activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.map.getCameraPosition().target,
				activity.map.getCameraPosition().zoom - 1));
	}
}
