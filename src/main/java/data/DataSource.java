/*
 * Talks to the timetable server over HTTP and imports a full timetable into track.db. request()
 * turns a tab-separated reply into rows of strings. download() reads the whole body into memory,
 * reporting progress to the task and through state, then passes the lines to importRows().
 * importRows() rewrites the tables and marks tmp_jaratok as needing a rebuild. context must be set
 * before any call, because both the URL and the database need it.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalterix.Config;
import com.jalterix.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * The timetable server at the string resource server_url, and the progress text (state) of a
 * timetable download.
 * Requests are GET server_url + "api?type=TYPE&id=ID"; the answer is one row per line, fields
 * separated by tabs. The download is GET server_url + "timetable": lines of a table name and that
 * table's values in column order, tab-separated.
 */
public class DataSource {
	public static final int DOWNLOAD_OK = 1, DOWNLOAD_FAILED = 909313;

	/**
	 * volatile so that a reader on another thread sees the latest progress text written by
	 * download().
	 */
	public volatile String state = "";
	Context context;

	HttpURLConnection open(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(context.getString(R.string.server_url) + path).openConnection();
		// Timeouts are in milliseconds: 5 s to connect and 10 s between reads. Either timeout
		// reaches the caller as an IOException.
		c.setConnectTimeout(5000);
		c.setReadTimeout(10000);
		return c;
	}

	/** The rows the server answers to a request type (STOP, QR, BLATE, binf, binfj, ONWAY) and id. */
	public ArrayList<ArrayList<String>> request(String type, String id) throws IOException {
		HttpURLConnection c = open("api?type=" + URLEncoder.encode(type, "UTF-8") + "&id=" + URLEncoder.encode(id, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		for (String line; (line = in.readLine()) != null; )
			if (line.length() > 0) rows.add(new ArrayList<String>(Arrays.asList(line.split("\t", -1))));
		in.close();
		return rows;
	}

	public boolean isConnected() {
		return new NetworkChecker(context).isConnected();
	}

	/**
	 * Downloads the timetable with progress and imports it into track.db; the favourites stay.
	 * Returns DOWNLOAD_OK, or DOWNLOAD_FAILED (909313) when the download or the import fails.
	 */
	public Integer download(Config.DownloadDbTask task) {
		try {
			HttpURLConnection c = open("timetable");
			int size = c.getContentLength();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				// The long multiplication keeps bytes × 100 from overflowing an int. For example,
				// 2,048,000 of 4,096,000 bytes gives 50.
				int percent = (int) (out.size() * 100L / size);
				task.setProgress(percent + "%", percent);
				state = "Letöltés: " + percent + "%\n";
			}
			in.close();
			// A body shorter than the announced length counts as a failure, so a cut-off download
			// never reaches the import.
			if (out.size() != size) throw new IOException("short download");
			state = "Importálás...\n";
			importRows(new String(out.toByteArray(), "UTF-8").split("\n"));
			state = "Kész.\n";
			return DOWNLOAD_OK;
		} catch (Exception e) {
			e.printStackTrace();
			state = "Hiba a letöltésben.\n";
			return DOWNLOAD_FAILED;
		}
	}

	/** Replaces the rows of every table the download holds, in one transaction. */
	void importRows(String[] lines) {
		SQLiteDatabase d = new TableChecker(context, "track.db").sql();
		HashSet<String> tables = new HashSet<String>();
		// All deletes and inserts run in one transaction. If any line throws, endTransaction
		// without setTransactionSuccessful rolls everything back, and the old timetable stays.
		d.beginTransaction();
		try {
			// tmp_jaratok is derived from the old tables, so it is dropped here and left for
			// DatabaseUpdater to build again.
			d.execSQL("DROP TABLE IF EXISTS tmp_jaratok");
			for (String line : lines) {
				String[] f = line.split("\t", -1);
				// Each table is emptied the first time its name appears, so its later lines add
				// up. Tables absent from the download, such as the favourites, keep their rows.
				if (tables.add(f[0])) d.execSQL("DELETE FROM " + f[0]);
				// One placeholder is made per value. The line "jaratok\t1\t2\t3\t480\t1111100"
				// gives "INSERT INTO jaratok VALUES (?,?,?,?,?)" with five bound values.
				d.execSQL("INSERT INTO " + f[0] + " VALUES (" + TextUtils.join(",", Collections.nCopies(f.length - 1, "?")) + ")",
						Arrays.copyOfRange(f, 1, f.length));
			}
			d.setTransactionSuccessful();
		} finally {
			d.endTransaction();
		}
		// Reached only after a committed import, because an exception skips it. isReady() then
		// reports false until tmp_jaratok is rebuilt.
		DatabaseUpdater.ready = false;
	}
}
