/*
 * Shared test setup. Loading the class starts the local timetable server, download() runs the
 * timetable update through the settings screen, and waitFor() drives the main looper until a
 * condition holds.
 */
package com.jalterix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import data.DatabaseUpdater;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the server stand-in on this machine and the timetable downloaded the app's own way. */
public final class AppData {

	static {
		try {
			// Runs once per class load, on port 8765.
			server.TimetableServer.start(8765);
		} catch (java.io.IOException e) {
			// already running in this JVM or by hand
		}
	}

	/** Settings → update the timetable, as a user does; waits for the download, the import and tmp_jaratok. */
	public static void download() {
		download(Robolectric.buildActivity(Config.class).setup());
	}

	/** The update, tapped on this settings screen. */
	public static void download(ActivityController<Config> c) {
		c.get().findViewById(R.id.update_database).performClick();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// Done only when the download flag is off and the updater is ready and no longer
				// running.
				return !Config.isDownload() && DatabaseUpdater.isReady() && !DatabaseUpdater.isRunning();
			}
		});
		// Takes the settings screen through the rest of its lifecycle.
		c.pause().stop().destroy();
	}

	/** The live threads running code of the classes named with this prefix (a screen's polling loops). */
	static int threads(String prefix) {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith(prefix)) {
					n++;
					break;
				}
		return n;
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void waitFor(java.util.concurrent.Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!done.call()) {
				// This AssertionError is an Error, so the catch below does not wrap it.
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
				// Idling runs the work posted to the main thread, and the sleep lets background
				// threads move on.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// One more idle, so work posted while the condition became true also runs.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
