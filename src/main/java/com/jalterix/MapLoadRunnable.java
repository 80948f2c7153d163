/*
 * Runs on a background thread started in onCreate and only posts MapLoadNestedRunnable onto the
 * activity's UI thread.
 */
package com.jalterix;

class MapLoadRunnable implements Runnable {
	final Bus_places_map activity;

	MapLoadRunnable(Bus_places_map activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new MapLoadNestedRunnable(this));
	}
}
