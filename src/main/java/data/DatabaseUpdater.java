/*
 * Rebuilds the derived table tmp_jaratok from jaratok and nyomvonalak, and tracks the build
 * through static volatile flags that any thread can poll. start() and update() both end in
 * update(). ready says whether the table matches the current timetable, and each DataSource import
 * clears it. done says a build has ended either way.
 */
package data;

import android.content.Context;
import android.database.SQLException;

import java.io.IOException;

/**
 * Builds tmp_jaratok, the departures the line timetable reads: one row per trip with the hour and
 * minute of its start and its route's line, direction, name and sign. start() builds it on its own
 * thread, update() on the caller's.
 */
public class DatabaseUpdater extends Thread {
	static volatile boolean running, ready, done;
	static TableChecker tableChecker;
	final Context context;

	public DatabaseUpdater(Context context) {
		this.context = context;
	}

	public static boolean isRunning() {
		return running;
	}

	/** True once tmp_jaratok is built for the current timetable. */
	public static boolean isReady() {
		return ready;
	}

	/** True once a build has ended, built or not. */
	public static boolean isDone() {
		return done;
	}

	public static TableChecker getTableChecker() {
		return tableChecker;
	}

	@Override
	public synchronized void start() {
		// Set before the thread runs, so a caller waiting on isRunning() right after start() waits.
		running = true;
		super.start();
	}

	@Override
	public void run() {
		try {
			update();
		} catch (IOException e) {
			// A failure on the background thread is only logged. The flags still end with ready
			// false and done true for anyone polling.
			e.printStackTrace();
		}
	}

	public void update() throws IOException {
		running = true;
		done = false;
		try {
			tableChecker = new TableChecker(context, "track.db");
			tableChecker.execute("DROP TABLE IF EXISTS tmp_jaratok");
			// indulas is split by integer division, so 485 minutes gives ora 8 and perc 5.
			tableChecker.execute("CREATE TABLE tmp_jaratok AS SELECT j.id_jarat, n.vonal_nev, j.indulas / 60 AS ora,"
					+ " j.indulas % 60 AS perc, j.id_menetido, n.irany, j.id_nyomvonal, j.napok, n.nyomvonal_nev, n.jel"
					+ " FROM jaratok AS j INNER JOIN nyomvonalak AS n ON n.id_nyomvonal = j.id_nyomvonal");
			// Set only after both statements succeed, and the catch clears it, so a failed build
			// never looks ready.
			ready = true;
		} catch (SQLException e) {
			ready = false;
			throw new IOException(e);
		} finally {
			// Placed in finally so that running falls and done rises even when the build throws.
			running = false;
			done = true;
		}
	}
}
