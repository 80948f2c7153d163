/*
 * Holds the nearby map's screen flags as static fields, so they last as long as the process and
 * every screen that reads or sets them through the accessors below sees the same values.
 */
package com.jalterix;

/**
 * Screen state kept for the app run: whether the nearby map still owes its intro animation, whether
 * its update dialog was opened, and the touch count above the prompt limit.
 */
class UI_needed_datas {
	static boolean jalterix_first_look = true;
	static boolean map_update_infodialog_open = false;
	static int touchFreqSession = 0;

	static boolean isJalterix_first_look() { return jalterix_first_look; }
	static void setJalterix_first_look(boolean first) { jalterix_first_look = first; }
	static void setMap_update_infodialog_open(boolean open) { map_update_infodialog_open = open; }
	static void setTouchFreqSession(int n) { touchFreqSession = n; }
}
