package com.jalterix;

import java.util.HashMap;

/**
 * Plain stand-in for the remote configuration: nothing is fetched, so a flag is off until put() sets it.
 */
class RemoteConfig {
	static final HashMap<String, Boolean> values = new HashMap<String, Boolean>();

	static boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }
	static void put(String key, boolean value) { values.put(key, value); }
}
