/*
 * Converts density-independent sizes to pixels and gives vibration feedback for taps on the nearby
 * map's views.
 */
package com.jalterix;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

/**
 * Small screen helpers of the nearby map.
 */
class Utils {
	/**
	 * Multiplies by the display density, so 10 dp at density 2.0 gives 20 px.
	 */
	static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** A short buzz as feedback for a tap on v; needs the VIBRATE permission. */
	static void vibrate(View v, Context context, int ms) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}
}
