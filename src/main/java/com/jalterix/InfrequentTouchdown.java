/*
 * Keeps one static counter for the process. incrementAndGetTouchDown ignores its context and
 * returns the count after adding 1, so the first call returns 1.
 */
package com.jalterix;

import android.content.Context;

/**
 * Counts, for this run, the nearby map's intro ends (touchdowns); the ad prompt looks at the count.
 */
class InfrequentTouchdown {
	static int touchdown = 0;

	static int incrementAndGetTouchDown(Context context) { return ++touchdown; }
	static int getTouchdown() { return touchdown; }
}
