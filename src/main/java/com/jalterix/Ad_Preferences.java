/*
 * Keeps all counts in one static map shared by every instance, so two objects with the same key
 * add to the same count.
 */
package com.jalterix;

import java.util.HashMap;

/**
 * Plain stand-in for the ad prompt's counters, one per key, kept for this run. Ads are off
 * (Config.isUse_ads()), so nothing reaches them.
 */
class Ad_Preferences {
	static final String TF_OKAY_PRESS = "tf_okay_press", TF_NO_PRESS = "tf_no_press", TIMES_DISPLAYED = "times_displayed";
	static final HashMap<String, Integer> counts = new HashMap<String, Integer>();
	final String key;

	Ad_Preferences(String key) { this.key = key; }

	/**
	 * The first increase for a key stores 1; each later one adds 1 to the stored value.
	 */
	void increase() { counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1); }
}
