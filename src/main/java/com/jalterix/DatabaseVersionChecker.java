/*
 * Reports that an update is needed exactly when Config.db_downloading_error is set, reading the
 * flag fresh on each call.
 */
package com.jalterix;

/**
 * The timetable on the device is behind the server's one when its last download failed.
 */
class DatabaseVersionChecker {
	static boolean isUpdateNeeded() { return Config.db_downloading_error; }
}
