// Stand-in for Google Analytics' Logger: keeps the log level.
package com.google.android.gms.analytics;

/**
 * Only keeps the level; the library's Logger also has verbose, info, warn and error.
 */
public class Logger {
	int logLevel = LogLevel.WARNING;

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public static class LogLevel {
		public static final int VERBOSE = 0;
		public static final int INFO = 1;
		public static final int WARNING = 2;
		public static final int ERROR = 3;
	}
}
