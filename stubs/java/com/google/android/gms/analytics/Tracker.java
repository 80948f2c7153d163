// Stand-in for Google Analytics' Tracker: keeps the hits it is sent in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
	final String trackingId;
	String screenName;
	final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Keeps a copy of the hit, with the current screen name under "&cd". */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (screenName != null)
			hit.put("&cd", screenName);
		hits.add(hit);
	}

	public String getTrackingId() {
		return trackingId;
	}

	public String getScreenName() {
		return screenName;
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
