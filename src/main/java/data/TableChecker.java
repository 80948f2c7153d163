/*
 * Wraps access to a named SQLite file in the app's database directory. sql() opens the file on
 * first use, stores the connection in the static map keyed by path, and runs the schema's CREATE
 * statements. Every instance for the same file then reuses that connection until close() removes
 * it. The helpers all go through sql() and return rows as lists of strings.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One of the app's SQLite files (track.db or cnf.db). Its schema is created when the file is first
 * opened; one connection per file is shared by every instance.
 */
public class TableChecker {
	/**
	 * track.db: the timetable tables, filled by the download (gps_x is the longitude, gps_y the
	 * latitude; indulas is minutes after midnight, ido minutes after the trip's start; napok marks
	 * the days a trip runs, Monday first), and the favourites. tmp_jaratok is built by
	 * DatabaseUpdater.
	 */
	static final String[] TRACK = {
		"CREATE TABLE IF NOT EXISTS vonalak (vonal_nev TEXT, vonal_leiras TEXT)",
		"CREATE TABLE IF NOT EXISTS nyomvonalak (id_nyomvonal INTEGER, vonal_nev TEXT, nyomvonal_nev TEXT, irany TEXT, jel TEXT)",
		"CREATE TABLE IF NOT EXISTS foldhelyek (id_foldhelyek INTEGER, foldhely_nev TEXT, gps_x REAL, gps_y REAL, sorrend INTEGER)",
		"CREATE TABLE IF NOT EXISTS kocsiallasok (id_kocsiallas INTEGER, id_foldhely INTEGER, gps_x REAL, gps_y REAL, qr TEXT, kocsiallas_szam TEXT)",
		"CREATE TABLE IF NOT EXISTS nyomvonal_tetelek (id_menetido INTEGER, sorrend INTEGER, id_kocsiallas INTEGER, ido INTEGER)",
		"CREATE TABLE IF NOT EXISTS jaratok (id_jarat INTEGER, id_nyomvonal INTEGER, id_menetido INTEGER, indulas INTEGER, napok TEXT)",
		"CREATE TABLE IF NOT EXISTS nyomvonal_pontok (id_nyomvonal INTEGER, sorrend INTEGER, gps_x REAL, gps_y REAL)",
		"CREATE TABLE IF NOT EXISTS favorite_jrat (id INTEGER PRIMARY KEY, vonal_nev TEXT, viszony TEXT, orient TEXT, id_varos TEXT, id_nyomvonal INTEGER)",
		"CREATE TABLE IF NOT EXISTS favorite_smart (id INTEGER PRIMARY KEY, id_kocsiallas TEXT, megallo TEXT)"};
	/** cnf.db: the settings row, live data on by default. */
	static final String[] CNF = {
		"CREATE TABLE IF NOT EXISTS setting (dynamic_inf INTEGER, crash_report INTEGER)",
		"INSERT INTO setting SELECT 1, 0 WHERE NOT EXISTS (SELECT * FROM setting)"};
	static final HashMap<String, SQLiteDatabase> connections = new HashMap<String, SQLiteDatabase>();

	final Context context;
	/**
	 * Not final, because open() can point the instance at another file.
	 */
	String name;

	public TableChecker(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	SQLiteDatabase sql() {
		String path = context.getDatabasePath(name).getPath();
		// Locking the map makes the check, open and register steps one step, so two threads going
		// through here cannot both open the same path.
		synchronized (connections) {
			SQLiteDatabase d = connections.get(path);
			if (d == null || !d.isOpen()) {
				connections.put(path, d = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
				// Runs after the put, so the nested sql() inside createDatabase finds the open
				// connection instead of opening it again. Java's reentrant lock lets that nested
				// call enter the synchronized block.
				createDatabase(name);
			}
			return d;
		}
	}

	/** Creates the tables of the named file (track.db or cnf.db) that are missing. */
	public void createDatabase(String name) {
		SQLiteDatabase d = new TableChecker(context, name).sql();
		// Any name other than cnf.db gets the track.db schema. IF NOT EXISTS and the guarded
		// INSERT make this repeatable, so reopening adds neither tables nor a second settings row.
		for (String s : name.equals("cnf.db") ? CNF : TRACK) d.execSQL(s);
	}

	public void open(String name) {
		this.name = name;
		sql();
	}

	public void close() {
		synchronized (connections) {
			// After this, the next sql() on any instance for this file reopens it and runs the
			// schema again.
			SQLiteDatabase d = connections.remove(context.getDatabasePath(name).getPath());
			if (d != null) d.close();
		}
	}

	/** The rows of a query as text, or null when SQLite rejects it (e.g. a missing table). */
	public ArrayList<ArrayList<String>> query(String sql, String... args) {
		try {
			Cursor c = sql().rawQuery(sql, args);
			ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
			while (c.moveToNext()) {
				ArrayList<String> row = new ArrayList<String>();
				// Every column is read with getString, so numbers arrive as text and NULL arrives
				// as null.
				for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getString(i));
				rows.add(row);
			}
			c.close();
			return rows;
		} catch (SQLiteException e) {
			// A rejected statement yields null rather than an empty list, so callers can tell a
			// failure from a query with no rows.
			return null;
		}
	}

	public void execute(String sql) {
		sql().execSQL(sql);
	}

	public long insert(ContentValues values, String table) {
		return sql().insert(table, null, values);
	}

	public boolean tableExists(String table) {
		// Looks the name up in sqlite_master as a bound value, so it must match exactly.
		return query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", table).size() > 0;
	}

	public boolean hasColumn(String column, String table) {
		for (ArrayList<String> c : query("PRAGMA table_info(" + table + ")"))
			if (c.get(1).equals(column)) return true;
		return false;
	}

	/** 0 when the table is missing. */
	public int countRows(String table) {
		ArrayList<ArrayList<String>> r = query("SELECT count(*) FROM " + table);
		// count(*) always yields exactly one row, so r.get(0) is safe whenever the query ran.
		return r == null ? 0 : Integer.parseInt(r.get(0).get(0));
	}

	public void clearTable(String table) {
		execute("DELETE FROM " + table);
	}

	/** Drops the table and creates it again, empty, with the schema's columns. */
	public void recreateTable(String table) {
		execute("DROP TABLE IF EXISTS " + table);
		// Only TRACK is searched, so only track.db tables come back. The leading space and the
		// trailing " (" pin the exact name, so "nyomvonalak" does not match nyomvonal_pontok's
		// statement. A table not in TRACK is dropped and not recreated.
		for (String s : TRACK)
			if (s.contains(" " + table + " (")) execute(s);
	}
}
