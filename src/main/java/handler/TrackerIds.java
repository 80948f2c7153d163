/*
 * Enum of tracker keys; APP_TRACKER is its only value.
 */
package handler;

/**
 * Keys of the analytics trackers AppTrack hands out.
 */
public enum TrackerIds {
	APP_TRACKER
}
