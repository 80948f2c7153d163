/*
 * A key that was never put reads as true, and only an explicit put(key, false) makes getBoolean
 * return false. The map is static, so values last for the whole process.
 */
package com.jalterix;

import java.util.HashMap;

/**
 * Plain stand-in for the remote configuration: nothing is fetched, so a flag is on until put() turns it off
 * (the nearby map's one-time notice).
 */
class RemoteConfig {
	static final HashMap<String, Boolean> values = new HashMap<String, Boolean>();

	static boolean getBoolean(String key) { return !Boolean.FALSE.equals(values.get(key)); }
	static void put(String key, boolean value) { values.put(key, value); }
}
