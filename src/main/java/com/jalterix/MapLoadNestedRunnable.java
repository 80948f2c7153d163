/*
 * Runnable that MapLoadRunnable posts to the UI thread; its run does nothing.
 */
package com.jalterix;

class MapLoadNestedRunnable implements Runnable {
	final MapLoadRunnable loader;

	MapLoadNestedRunnable(MapLoadRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
	}
}
