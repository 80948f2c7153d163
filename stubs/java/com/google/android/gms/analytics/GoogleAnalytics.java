// Stand-in for Google Analytics: one instance per process that makes trackers; sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
	static GoogleAnalytics instance;
	final List<Tracker> trackers = new ArrayList<Tracker>();
	final Logger logger = new Logger();

	/**
	 * The context is ignored, where the library builds its instance from it.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}

	public Logger getLogger() {
		return logger;
	}

	public void reportActivityStop(Activity activity) {
	}

	/** Every tracker made, for tests. */
	public List<Tracker> getTrackers() {
		return trackers;
	}
}
