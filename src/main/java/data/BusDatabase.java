/*
 * Answers the app's timetable questions. Building an instance opens track.db and sets both db and
 * the static local to it, so the static queries work only after some BusDatabase exists. Live
 * departures are passed to the DataSource as request types. Every local query returns rows of text
 * cells in the order each method's comment gives, or null when SQLite rejects the query.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The timetable: the local store track.db (db) and the server link (connection).
 */
public class BusDatabase {
	/** Trips running on the date bound at this place (yyyy-MM-dd). */
	static final String RUNS_ON = "substr(napok, (strftime('%w', ?) + 6) % 7 + 1, 1) = '1'";
	/** The stands of the local store, for the static queries. */
	static TableChecker local;

	public TableChecker db;
	public DataSource connection;

	public BusDatabase(Context context) throws IOException {
		this(context, null);
	}

	public BusDatabase(Context context, DataSource source) throws IOException {
		// local is overwritten by each new instance, but the instances share one connection per
		// file, because TableChecker keeps connections in a static map.
		db = local = new TableChecker(context, "track.db");
		// The DataSource gets this context because it needs it to read server_url and to open its
		// own track.db handle.
		connection = source != null ? source : new DataSource();
		connection.context = context;
		// Calls sql() at once, which opens the file and creates any missing tables. An SQLite
		// failure here becomes an IOException, so an unusable file is reported when the object is
		// built rather than at the first query.
		try {
			db.sql();
		} catch (SQLiteException e) {
			throw new IOException(e);
		}
	}

	/** Departures at a stand from the server. Row: 0 line, 1 destination, 2 time (yyyy-MM-dd HH:mm:ss), 3 stand id,
	 * 4 trip id, 5 route id, 6 seconds left, 7 minutes left, 8 icon flag (1: the bus is at the stand),
	 * 9 stop name. An unknown stand gives the row "error", message. */
	public ArrayList<ArrayList<String>> loadStops(String id) throws IOException {
		// Does network I/O on the calling thread, which Android forbids on the main thread.
		return connection.request("STOP", id);
	}

	/** Departures at the stand with this QR code, rows as in loadStops. */
	public ArrayList<ArrayList<String>> loadStopsByQr(String code) throws IOException {
		return connection.request("QR", code);
	}

	/** The line's trips on the date in the direction, by start: the rows of tmp_jaratok (0 trip id,
	 * 1 line, 2 hour, 3 minute, 4 menetido id, 5 direction, 6 route id, 7 days, 8 route name, 9 sign). */
	public static ArrayList<ArrayList<String>> getDepartures(String line, String date, String orient) {
		// The date is bound third because RUNS_ON's placeholder comes after the line and direction
		// ones. For a Wednesday, strftime %w gives 3, so (3 + 6) % 7 + 1 = 3 selects the third
		// character of the Monday-first napok. A Sunday gives %w 0, which selects position 7.
		return local.query("SELECT * FROM tmp_jaratok WHERE vonal_nev = ? AND irany = ? AND " + RUNS_ON + " ORDER BY ora, perc",
				line, orient, date);
	}

	/** The name of the line's main route in the direction. */
	public static ArrayList<ArrayList<String>> getDescription(String line, String orient) {
		// Routes are ordered by jel, with ties broken by id, and LIMIT 1 keeps only the first
		// name.
		return local.query("SELECT nyomvonal_nev FROM nyomvonalak WHERE vonal_nev = ? AND irany = ? ORDER BY jel, id_nyomvonal LIMIT 1",
				line, orient);
	}

	/** The legend of the signs in the line's timetable on the date: rows of sign, route name. */
	public static ArrayList<ArrayList<String>> getLegend(String line, String date, String orient) {
		// DISTINCT folds trips that share a sign and route name into one legend row. Trips with an
		// empty sign are left out of the legend.
		return local.query("SELECT DISTINCT jel, nyomvonal_nev FROM tmp_jaratok WHERE vonal_nev = ? AND irany = ? AND jel <> '' AND "
				+ RUNS_ON + " ORDER BY jel", line, orient, date);
	}

	/** The route name of a trip. */
	public static ArrayList<ArrayList<String>> getRouteName(int jid, int mido) {
		// SQLite applies the columns' integer affinity to the ids bound as text, so "12" matches
		// 12.
		return local.query("SELECT n.nyomvonal_nev FROM jaratok AS j INNER JOIN nyomvonalak AS n ON n.id_nyomvonal = j.id_nyomvonal"
				+ " WHERE j.id_jarat = ? AND j.id_menetido = ?", "" + jid, "" + mido);
	}

	/** The stops of a trip's menetido in order. Row: 0 order, 1 menetido id, 2 minutes after the
	 * start, 3 stop name, 4 place id, 5 QR code, 6 gps_x, 7 gps_y, 8 stand id, 9 stand number. */
	public ArrayList<ArrayList<String>> getStops(int mido) {
		// The coordinates are cast to text in SQL, so SQLite does the number-to-string conversion
		// before the cursor reads them.
		return db.query("SELECT ny.sorrend, ny.id_menetido, ny.ido, f.foldhely_nev, k.id_foldhely, k.qr, cast(k.gps_x as text),"
				+ " cast(k.gps_y as text), k.id_kocsiallas, k.kocsiallas_szam FROM nyomvonal_tetelek AS ny"
				+ " INNER JOIN kocsiallasok AS k ON k.id_kocsiallas = ny.id_kocsiallas INNER JOIN foldhelyek AS f ON f.id_foldhelyek = k.id_foldhely"
				+ " WHERE ny.id_menetido = ? ORDER BY ny.sorrend", "" + mido);
	}

	/** All stands. Row: 0 place id, 1 place name, 2 gps_x, 3 gps_y, 4 stand number, 5 stand id. */
	public ArrayList<ArrayList<String>> getStops() {
		// Stands come grouped by their place's sorrend and then by stand number. Because
		// kocsiallas_szam is a TEXT column, "10" sorts before "2".
		return db.query("SELECT k.id_foldhely, f.foldhely_nev, cast(k.gps_x as text), cast(k.gps_y as text), k.kocsiallas_szam, k.id_kocsiallas"
				+ " FROM kocsiallasok AS k INNER JOIN foldhelyek AS f ON f.id_foldhelyek = k.id_foldhely ORDER BY f.sorrend, k.kocsiallas_szam");
	}

	/** The route's shape. Row: gps_x, gps_y. */
	public ArrayList<ArrayList<String>> getRoutePoints(String id_nyomvonal) {
		return db.query("SELECT cast(gps_x as text), cast(gps_y as text) FROM nyomvonal_pontok WHERE id_nyomvonal = ? ORDER BY sorrend",
				id_nyomvonal);
	}

	/** A line with no return direction runs in a circle. */
	public boolean isCircular(String line) {
		// irany 'V' marks the return direction. An unknown line also gives an empty result, so it
		// counts as circular too.
		return db.query("SELECT * FROM nyomvonalak WHERE vonal_nev = ? AND irany = 'V'", line).isEmpty();
	}

	/** Favourite lines. Row: line, route name, direction (a route stored by its id alone gets them from
	 * the route). */
	public ArrayList<ArrayList<String>> getFavoriteJarat() {
		// A stored line, name or direction is kept when present. Only null fields are filled from
		// the route with the favourite's id_nyomvonal. The LEFT JOIN keeps favourites that match
		// no route.
		return db.query("SELECT coalesce(f.vonal_nev, n.vonal_nev), coalesce(f.viszony, n.nyomvonal_nev), coalesce(f.orient, n.irany)"
				+ " FROM favorite_jrat AS f LEFT JOIN nyomvonalak AS n ON n.id_nyomvonal = f.id_nyomvonal ORDER BY f.id");
	}

	/** Favourite stops. Row: 0 stand id (a stop stored by its QR code gets its stand's id), 1 name,
	 * 2 the stored id (stand id or QR code), 3 "megallo", 4 stand number. */
	public ArrayList<ArrayList<String>> getFavoriteSmart() {
		// The join matches the stored text either as a stand id or as a QR code. A favourite that
		// matches no stand still appears, with its stored value as the id and a null stand number.
		// A favourite that matches several stands gives one row for each.
		return db.query("SELECT coalesce(k.id_kocsiallas, f.id_kocsiallas), f.megallo, f.id_kocsiallas, 'megallo', k.kocsiallas_szam"
				+ " FROM favorite_smart AS f LEFT JOIN kocsiallasok AS k ON k.id_kocsiallas = f.id_kocsiallas OR k.qr = f.id_kocsiallas ORDER BY f.id");
	}
}
