/*
 * Holds the global live-data switch as a mutable static field, which is on until set otherwise.
 */
package data;

/**
 * App-wide switches. dynamicInfo (live data from the server) is the one setting: the settings
 * screen stores it in cnf.db and sets it here, and every live feature reads it.
 */
public class AppConfig {
	public static boolean dynamicInfo = true;
}
